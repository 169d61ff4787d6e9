/*
 * Starts and stops the VPN service through intents and keeps a Compose state flag that the UI can
 * observe. The flag records only which request was sent last, not whether the service is actually
 * running.
 */
package com.brilerix.punchnet.data

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import com.brilerix.punchnet.PunchnetService
import com.brilerix.punchnet.PunchnetServiceArgument

class ServiceViewModel(application: Application) : AndroidViewModel(application) {

    private val _isRunning = mutableStateOf(false)
    val isRunning: State<Boolean> = _isRunning


    fun startService(context: Context, routes: Array<RouteItem>) {
        startVpnService(context, routes)
        // Set as soon as the start request is handed to the system, with no confirmation from the
        // service.
        _isRunning.value = true
    }

    private fun startVpnService(context: Context, routes: Array<RouteItem>) {
        val intent = Intent(context, PunchnetService::class.java)
        val punchnetServiceArgument = PunchnetServiceArgument("", routes)

        intent.putExtra("argument", punchnetServiceArgument)

        // Android requires a service started this way to call startForeground soon afterwards, or
        // the system stops it.
        context.startForegroundService(intent)

        Toast.makeText(context, "VPN service started", Toast.LENGTH_SHORT).show()
    }

    fun stopVpnService(context: Context) {
        Log.d("STOP PUNCHNET", "stopping PUNCHNET")
        val intent = Intent(context, PunchnetService::class.java)
        // The disconnect action is delivered to the service through startService rather than by
        // stopping the service directly.
        intent.action = PunchnetService.ACTION_DISCONNECT
        context.startService(intent)
        Log.d("STOPPED PUNCHNET", "stopping PUNCHNET")
        _isRunning.value = false
    }
}
