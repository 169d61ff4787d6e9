/*
 * Renders the home page: a logo, a slogan and one button that turns a VPN service in
 * ServiceViewModel on or off. Routes from RouteViewModel are collected as Compose state and passed
 * as an array each time the service starts. Starting first calls VpnService.prepare. If the system
 * still needs the user's consent, the returned intent is launched and the service starts only from
 * the result callback on RESULT_OK. Otherwise it starts at once. Stopping needs no consent and
 * calls stopVpnService directly.
 */
package com.brilerix.punchnet.screen

import android.app.Activity
import android.net.VpnService
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brilerix.punchnet.R
import com.brilerix.punchnet.data.RouteViewModel
import com.brilerix.punchnet.data.ServiceViewModel

@Composable
fun HomeScreen(
    serviceViewModel: ServiceViewModel,
    routeViewModel: RouteViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Begins as an empty list, so a start made before the route flow first emits passes a
    // zero-length array to startService.
    val routes = routeViewModel.allRoutes.collectAsState(initial = emptyList())
    // The consent screen's result comes back to this callback; routes.value is read when the
    // callback runs, so it gets the latest collected list rather than the one from when the intent
    // was launched.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    serviceViewModel.startService(context, routes.value.toTypedArray())
                }
                // Any result code other than OK or CANCELED falls through with no action.
                Activity.RESULT_CANCELED -> {
                    Toast.makeText(context, "vpn permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    CustomHeaderScreen("", null, { }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo
            Image(
                painter = painterResource(id = R.drawable.punchnet_log),
                contentDescription = "logo",
                modifier = Modifier.size(150.dp)
            )

            // Slogan
            Text(
                text = "Connecting the Infinite",
                modifier = Modifier
                    .padding(top = 24.dp),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )

            Text(
                text = "Welcome to PunchNet",
                modifier = Modifier
                    .padding(top = 8.dp),
                style = MaterialTheme.typography.titleSmall
            )

            // 启动/停止按钮
            val buttonShape = RoundedCornerShape(10.dp)
            Button(
                onClick = {
                    if (serviceViewModel.isRunning.value) {
                        serviceViewModel.stopVpnService(context)
                    } else {
                        // Returns null when the app already holds VPN consent, so the start skips
                        // the system dialog.
                        val vpnIntent = VpnService.prepare(context)
                        if (vpnIntent != null) {
                            launcher.launch(vpnIntent)
                        } else {
                            // Same call as the RESULT_OK path, so both ways of starting hand over
                            // identical route data.
                            serviceViewModel.startService(context, routes.value.toTypedArray())
                        }
                    }
                },
                modifier = Modifier
                    .padding(top = 48.dp)
                    .width(120.dp)
                    .height(40.dp),
                shape = buttonShape
            ) {
                Text(if (serviceViewModel.isRunning.value) "停止" else "启动")
            }
        }
    }
}
