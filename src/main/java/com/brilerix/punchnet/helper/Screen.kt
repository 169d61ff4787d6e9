/*
 * Each screen is an object carrying the route string used for navigation.
 */
package com.brilerix.punchnet.helper

sealed class Screen(val route: String) {
    object ScreenMain : Screen("main")
    object ScreenRoutes : Screen("routes")
}
