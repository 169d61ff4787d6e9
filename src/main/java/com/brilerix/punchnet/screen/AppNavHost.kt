/*
 * Builds the app's Compose navigation graph: a NavHost that opens on the main screen and switches
 * among the main, route-settings and profile destinations. The same RouteViewModel instance goes
 * to both the home and route screens, and route editing is disabled while the service reports that
 * it is running.
 */
package com.brilerix.punchnet.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.brilerix.punchnet.data.RouteViewModel
import com.brilerix.punchnet.data.ServiceViewModel

/**
 * When no model is passed, viewModel() resolves it from the nearest ViewModelStoreOwner, so both
 * destinations that take it share that one instance.
 */
@Composable
fun AppNavHost(
    serviceViewModel: ServiceViewModel,
    model: RouteViewModel = viewModel(),
    navController: NavHostController,
    paddingValues: PaddingValues
) {
    NavHost(
        navController = navController,
        startDestination = Screen.MainScreen.route,
        modifier = Modifier.padding(paddingValues = paddingValues)
    ) {
        composable(route = Screen.MainScreen.route) {
            HomeScreen(serviceViewModel, model)
        }
        composable(
            route = Screen.RouteScreen.route,
        ) {
            CustomHeaderScreen(text = "路由设置") {
                // Re-reads the service's running flag on each composition, so the route screen is
                // editable only while the service is stopped.
                RouteScreen(enabled = !serviceViewModel.isRunning.value, routeViewModel = model)
            }
        }
        composable(
            route = Screen.ProfileScreen.route
        ) { ProfileScreen() }
    }
}
