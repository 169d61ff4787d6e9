/*
 * Defines the navigation route strings for the main, profile and routes screens.
 */
package com.brilerix.punchnet.screen

sealed class Screen(val route: String) {
    object MainScreen : Screen("main")
    object ProfileScreen : Screen("profile")
    object RouteScreen : Screen("routes")
}
