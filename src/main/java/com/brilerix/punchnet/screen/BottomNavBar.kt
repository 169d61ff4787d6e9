/*
 * Draws a Material 3 bottom bar with one item per entry of bottomNavItems and highlights the item
 * whose route matches the current back stack destination. Clicking an item navigates to its route
 * as a single top destination, popping back to the graph's start destination while saving and
 * restoring tab state.
 */
package com.brilerix.punchnet.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun AppBottomNavigation(navController: NavHostController) {
    // Observing the back stack as state makes the bar recompose whenever navigation changes the
    // top entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // A null entry or destination gives a null route, so no item is selected.
    val currentRoute by remember {
        derivedStateOf {
            navBackStackEntry?.destination?.route
        }
    }

    NavigationBar {
        bottomNavItems.forEach { screen ->
            NavigationBarItem(
                selected = currentRoute == screen.route,
                onClick = {
                        navController.navigate(screen.route) {
                            // 避免在底部导航栏中多次导航到同一目标
                            launchSingleTop = true
                            // 恢复之前的页面状态（如果有）
                            restoreState = true
                            // 在底部导航栏中清除返回栈
                            popUpTo(navController.graph.findStartDestination().id) {
                                // Saving the popped screens' state lets restoreState bring it back
                                // when that tab is chosen again.
                                saveState = true
                            }
                        }
                    println("navigate to ${screen.route}")
                },
                icon = {
                    val icon = when (screen) {
                        // This when is an expression, so every Screen case needs an icon here.
                        Screen.MainScreen -> Icons.Default.Home
                        Screen.RouteScreen -> Icons.Default.Menu
                        Screen.ProfileScreen -> Icons.Default.Person
                    }

                    Icon(icon, contentDescription = screen.route)
                },
                label = {
                    val label = screen.route.replaceFirstChar { it.uppercase() }
                    Text(label)
                }
            )
        }
    }
}
