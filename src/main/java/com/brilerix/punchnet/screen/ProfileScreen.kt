/*
 * Profile tab: only the shared header with its title and an empty body.
 */
package com.brilerix.punchnet.screen

import androidx.compose.runtime.Composable

@Composable
fun ProfileScreen() {
    CustomHeaderScreen(text = "我的") {}
}
