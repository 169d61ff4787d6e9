/*
 * Hosts the app's Compose UI: the activity sets its content to MainApp inside PunchnetTheme and
 * hands it a navigation controller remembered across recompositions. StartStop is a two-state
 * toggle button that alternates between its start and stop callbacks and swaps its label to match.
 */
package com.brilerix.punchnet

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController
import com.brilerix.punchnet.screen.MainApp
import com.brilerix.punchnet.ui.theme.PunchnetTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PunchnetTheme {
                MainApp(navController = rememberNavController())
            }
        }
    }
}

@Composable
fun StartStop(
    @StringRes startText: Int,
    @StringRes stopText: Int,
    onStart: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier = Modifier
) {
    val start_text = stringResource(startText)
    val stop_text = stringResource(stopText)

    // Saved across recomposition and configuration changes; false means the next click starts,
    // true means it stops.
    var button_state by rememberSaveable { mutableStateOf(false) }
    // Kept in its own saved state, starting at the start label and changed only by clicks.
    var button_text by rememberSaveable { mutableStateOf(start_text) }
    Button(
        onClick = {
            button_state = !button_state
            if (button_state) {
                // The flag is flipped before it is tested, so from the initial false the first
                // click calls onStart and shows the stop label, and the second calls onStop.
                onStart()
                button_text = stop_text
            } else {
                Log.d("STOP", "call on stop")
                onStop()
                button_text = start_text
            }
        },
        modifier = modifier
    ) {
        Text(button_text)
    }
}


@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Composable
@Preview(showBackground = true)
fun GreetingPreview() {
    PunchnetTheme {
    }
}
