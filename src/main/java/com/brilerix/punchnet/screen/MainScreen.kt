/*
 * Builds the app shell and a reusable header layout. MainApp puts AppBottomNavigation and
 * AppNavHost in one Scaffold and gives both the same NavHostController, so the bar and the routed
 * content share one back stack. CustomHeaderScreen stacks a 56dp header row (optional leading
 * slot, title, optional trailing slot) above a body slot. Together they make a single bottom bar,
 * with each screen able to draw its own header.
 */
package com.brilerix.punchnet.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.brilerix.punchnet.data.RouteViewModel
import com.brilerix.punchnet.data.ServiceViewModel

/**
 * Holds three Screen entries in a fixed order: MainScreen, RouteScreen, then ProfileScreen.
 */
val bottomNavItems = listOf(
    Screen.MainScreen,
    Screen.RouteScreen,
    Screen.ProfileScreen,
)

/**
 * navController has no default, so the caller must supply the one AppBottomNavigation and
 * AppNavHost share; both view models default to viewModel() instances.
 */
@Composable
fun MainApp(
    serviceViewModel: ServiceViewModel = viewModel(),
    routeViewModel: RouteViewModel = viewModel(),
    navController: NavHostController,
) {

    // The Scaffold passes innerPadding to content. Passing it on as paddingValues lets AppNavHost
    // keep its screens clear of the bottom bar. routeViewModel goes in under the parameter name
    // model.
    Scaffold(
        bottomBar = { AppBottomNavigation(navController = navController) },
        content = { innerPadding ->
            AppNavHost(
                serviceViewModel = serviceViewModel,
                model = routeViewModel,
                navController = navController,
                paddingValues = innerPadding
            )
        }
    )
}

/**
 * Both slots are nullable, but their boxes are laid out either way. A screen with no icon or
 * actions still keeps the title in the same place.
 */
@Composable
fun CustomHeaderScreen(
    text: String,
    navigationIcon: @Composable() (() -> Unit)? = null,
    actions: @Composable() (() -> Unit)? = null,
    body: @Composable() () -> Unit
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ---------- 顶部固定栏 ----------
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp) // 顶部栏高
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.CenterStart
        ) {
            // SpaceBetween with three children puts the title between two side boxes of equal
            // width. This leaves equal gaps, so a title shorter than the row sits centred.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before width, so the box takes 8dp + 35dp + 8dp. fillMaxHeight
                // makes it span the full 56dp bar.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 8.dp)
                        .width(35.dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    // A null slot draws nothing, but the empty box still holds its width.
                    navigationIcon?.invoke()

                }

                // Title
                Text(
                    text, style = MaterialTheme.typography.titleLarge
                )

                // Actions
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 8.dp)
                        .width(35.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Actions sit at the box's top-start, like the navigation icon, so a short
                    // icon rides high in the bar.
                    actions?.invoke()
                }


            }
        }


        // ---------- 内容区域 ----------
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Body draws at the top-start of a box that fills the space the Column leaves below
            // the header.
            body()
        }
    }

}
