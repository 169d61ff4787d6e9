/*
 * Runs an Android VPN service whose tunnel carries packets for the sdlan engine. onStartCommand
 * either cancels the coroutine scope and tears down on a disconnect action, or builds a fresh
 * scope and ARP table when idle and calls connect. connect loads routes and server settings, goes
 * foreground and launches run_sdlan on the scope. Through the IfaceTun interface, reload_config
 * establishes the tunnel with the stored routes, while recv and send move packets over the input
 * and output streams it opens. serviceLock and isRunning stop connect or disconnect from acting
 * twice.
 */
package com.brilerix.punchnet

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.sdlan.config.Arguments
import com.brilerix.punchnet.sdlan.config.toIPV4String
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.network.ARPTable
import com.brilerix.punchnet.sdlan.network.ARPWaitList
import com.brilerix.punchnet.sdlan.network.DeviceConfig
import com.brilerix.punchnet.sdlan.network.IfaceTun
import com.brilerix.punchnet.sdlan.network.RouteDetail
import com.brilerix.punchnet.sdlan.network.ipInt2ByteArray
import com.brilerix.punchnet.sdlan.network.maskIPToDigit
import com.brilerix.punchnet.sdlan.network.run_sdlan
import com.brilerix.punchnet.sdlan.utils.ipToString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

class PunchnetService : VpnService(), IfaceTun {

    companion object {
        const val ACTION_CONNECT = "com.brilerix.punchnet.punchnetservice.CONNECT"
        const val ACTION_DISCONNECT = "com.brilerix.punchnet.punchnetservice.DISCONNECT"
    }
    /**
     * Closes only the tunnel descriptor; input and output keep their references until
     * reload_config or disconnect replaces or closes them.
     */
    override fun close() {
        vpnDescriptor?.close()
    }

    /**
     * Reads one packet of at most 1500 bytes on the IO dispatcher and returns a copy trimmed to
     * its length. With no input stream, len is null and the result is empty. A failed read, or an
     * end-of-stream -1 that makes copyOf throw, also returns an empty array.
     */
    override suspend fun recv(): ByteArray {
        return withContext(Dispatchers.IO) {
            val buffer = ByteArray(1500)
            try {
                val len = input?.read(buffer)
                if (len == null) {
                    println("xxx failed to read")
                } else {
                    println("xxx got $len bytes")
                }
                buffer.copyOf(len ?: 0)
            } catch (ex: Exception) {
                ByteArray(0)
            }
        }
    }

    /**
     * Writes the whole array as one packet on the IO dispatcher. It does nothing when no tunnel is
     * open, and a write error is only logged.
     */
    override suspend fun send(content: ByteArray) {
        withContext(Dispatchers.IO) {
            try {
                output?.write(content)
            } catch (ex: Exception) {
                TerminalLogger.errorf {"failed to write $ex"}
            }
        }
    }

    override suspend fun reload_config(config: DeviceConfig) {
        // The MTU is forced to 1400 whatever value the engine sent, and the stored config keeps
        // that value.
        config.mtu = 1400
        this.config = config
        val deviceIP = ipInt2ByteArray(config.ip.netAddr).toIPV4String()
        TerminalLogger.debugf { "got ip address from remote: $deviceIP"}
        // The old streams and descriptor are closed before a new tunnel is built, so each call
        // leaves exactly one open descriptor.
        withContext(Dispatchers.IO) {
            input?.close()
            output?.close()
        }
        vpnDescriptor?.close()
        var builder = Builder()
            .setMtu(config.mtu)
            .addAddress(deviceIP, config.ip.netBitLen.toInt())
            .setBlocking(true)
        // Adds every route that connect stored; with an empty list the tunnel has only the subnet
        // route implied by addAddress.
        for (route in routes) {
            builder = builder.addRoute(
                ipToString(route.net_ip),
                maskIPToDigit(route.mask_ip)
            )
        }

        // The VPN permission must already be granted; otherwise establish returns null and the
        // next line throws.
        vpnDescriptor = builder.establish()
        input = FileInputStream(vpnDescriptor!!.fileDescriptor)
        output = FileOutputStream(vpnDescriptor!!.fileDescriptor)
    }

    /**
     * The isRunning check makes a second call a no-op, as when onDestroy follows a disconnect
     * intent. Streams close before the descriptor, and the flag clears last.
     */
    private fun disconnect() {
        synchronized(serviceLock) {
            if (isRunning.get()) {
                Toast.makeText(this, "stop vpn called", Toast.LENGTH_LONG).show()
                input?.close()
                output?.close()
                vpnDescriptor?.close()
                vpnDescriptor = null
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                isRunning.set(false)
            }
        }
    }

    /**
     * Does nothing while running. Otherwise it clears both the route list and the ARP route table,
     * then refills them from the argument so they hold the same entries. A null argument leaves
     * both empty and uses an empty token.
     */
    private fun connect(startArgument: PunchnetServiceArgument?) {
        synchronized(serviceLock) {
            if (!isRunning.get()) {
                // use sdlan to set up the vpn
                Log.d("DIR", "datadir = ${Environment.getDataDirectory().name}")
                Log.d("DIR", "external storage = ${Environment.getExternalStorageDirectory().name}")
                Log.d("DIR", "filesdir = ${this.filesDir.path}")
                arpTable.routeTable.clearRoute()
                routes.clear()
                startArgument?.routes?.forEach { route ->
                    val rd = RouteDetail(route.mask_ip, route.gateway, route.net_ip)
                    routes.add(route)
                    arpTable.routeTable.addRoute(rd)
                }
                // The supernode and NAT servers are settings, today's addresses their defaults.
                val settings = getSharedPreferences("punchnet", MODE_PRIVATE)
                val arguments = Arguments(
                    baseDir = this.filesDir.path,
                    sn = settings.getString("sn", "relay.example:1265")!!,
                    nat_server1 = settings.getString("nat_server1", "relay.example:18083")!!,
                    tcp = settings.getString("tcp", "relay.example:1265")!!,
                    nat_server2 = settings.getString("nat_server2", "203.0.113.7:1265")!!,
                    token = startArgument?.token ?: "",
                    name = "tau"
                )
                // The service goes foreground with notification id 1 before the engine is
                // launched.
                startForeground(1, createNotification())
                scope.launch {
                    run_sdlan(scope,this@PunchnetService, arguments, startArg = startArgument)
                }
                // The flag is set inside the lock, so a concurrent start cannot launch a second
                // engine.
                isRunning.set(true)
            }
        }
    }

    /**
     * reload_config replaces these streams and disconnect closes them.
     */
    var input : FileInputStream? = null
    var output : FileOutputStream? = null
    private var vpnDescriptor: ParcelFileDescriptor? = null

    private val TAG = "PunchnetService"
    /**
     * Replaced on each start from idle, because onStartCommand and onDestroy cancel it.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    private val routes = mutableListOf<RouteItem>()
    private val serviceLock = Any()
    private val isRunning = AtomicBoolean(false)
    /**
     * START_STICKY lets the system restart the service with a null intent. That intent is not a
     * disconnect, so it reaches connect with a null argument: no routes and an empty token.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent?.action == ACTION_DISCONNECT) {
            scope.cancel()
            disconnect()
        } else {
            // A fresh scope is needed on every start because a cancelled CoroutineScope cannot
            // launch again; the ARP table is rebuilt on it for the same reason. A start command
            // while the tunnel is up keeps both.
            if (!isRunning.get()) {
                scope = CoroutineScope(Dispatchers.IO)
                arpTable = ARPTable(this.scope)
            }
            val startArgument : PunchnetServiceArgument? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableExtra(
                        "argument",
                        PunchnetServiceArgument::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent?.getParcelableExtra(
                        "argument"
                    )
                }
            println("argument = $startArgument")
            connect(startArgument)
        }
        return START_STICKY
    }

    private fun stopVpn() {
    }

    /**
     * Built on the first scope; onStartCommand rebuilds it on each new scope.
     */
    override var arpTable: ARPTable = ARPTable(scope)

    override val arpWaitList: ARPWaitList = ARPWaitList()

    /**
     * Holds the 1400 MTU default until reload_config stores the engine's config.
     */
    var config: DeviceConfig = DeviceConfig(1400)

    /**
     * Creating a channel that already exists changes nothing, so calling this on every connect is
     * harmless. The channel id must match the one given to the builder.
     */
    private fun createNotification(): Notification {
        val notificationChannel = NotificationChannel(
            "punchnet_channel",
            "punchnet",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)

        return NotificationCompat.Builder(this, "punchnet_channel")
            .setContentTitle("Punchnet Service")
            .setContentText("Punchnet is running")
            .setSmallIcon(R.drawable.ic_vpn)
            .build()
    }

    /**
     * The scope is cancelled before disconnect. If a disconnect intent already ran, disconnect
     * finds isRunning false and does nothing.
     */
    override fun onDestroy() {
        scope.cancel()
        disconnect()
        Log.e(TAG, "onDestroy is called")
        super.onDestroy()
    }

}
