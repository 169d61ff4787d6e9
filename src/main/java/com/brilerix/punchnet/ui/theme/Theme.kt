/*
 * Wraps app content in a MaterialTheme with default colours, typography and shapes.
 */
package com.brilerix.punchnet.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun PunchnetTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
