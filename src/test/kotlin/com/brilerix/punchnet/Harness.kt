package com.brilerix.punchnet

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.data.ServiceViewModel
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Polls block until it gives a value or timeoutMs passes. */
fun <T : Any> await(timeoutMs: Long = 20_000, what: String = "condition", block: () -> T?): T {
    // Polling stops at the first non-null result. The check against end comes after the block, so
    // the block always runs at least once.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        block()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(50)
    }
}

/** Points the app's supernode and NAT server settings at the stub. */
fun pointAtStub(stub: StubSupernode) {
    // commit, not apply, writes the settings before the edge is started and reads them.
    app.getSharedPreferences("punchnet", Context.MODE_PRIVATE).edit()
        .putString("sn", "127.0.0.1:${stub.udpPort}").putString("tcp", "127.0.0.1:${stub.tcpPort}")
        .putString("nat_server1", "127.0.0.1:${stub.natPort1}").putString("nat_server2", "127.0.0.1:${stub.natPort2}")
        .commit()
}

/**
 * Does what Android does with the service intents the app sent since the last call: the first
 * creates and starts PunchnetService, later ones are delivered to it as start commands.
 */
class ServiceHost {
    var controller: ServiceController<PunchnetService>? = null
    private var startId = 0

    fun deliver(): ServiceController<PunchnetService>? {
        while (true) {
            // This handles every pending intent, then returns whatever service is left running, if
            // any.
            val intent = shadowOf(app).nextStartedService ?: return controller
            val running = controller
            controller = if (running == null) Robolectric.buildService(PunchnetService::class.java, intent).create()
            else running.withIntent(intent)
            // startId grows with each delivery, as it does under Android.
            controller!!.startCommand(0, ++startId)
            // A service that stopped itself is destroyed and forgotten, so the next intent creates
            // a new one.
            if (shadowOf(controller!!.get()).isStoppedBySelf) {
                controller!!.destroy()
                controller = null
            }
        }
    }
}

/** Starts the edge as the app does, pointed at the stub; connected, once it has its address and the stub its UDP address. */
fun ServiceHost.startEdge(stub: StubSupernode, vararg routes: RouteItem, connected: Boolean = true): Node? {
    pointAtStub(stub)
    ServiceViewModel(app).startService(app, arrayOf(*routes))
    deliver()
    if (!connected) return null
    await(what = "tunnel") { ShadowVpnServiceBuilder.addresses.takeIf { it.isNotEmpty() } }
    val node = Node.getInstance()
    // The stub knows the node's UDP address only after the first STUN request arrives.
    await(what = "stun request") { stub.members[node.mac]?.udp }
    return node
}

/** Stops the edge and the stub, and takes the TUN stand-in back to its start. */
fun ServiceHost.tearDown(stub: StubSupernode) {
    controller?.destroy()
    stub.close()
    ShadowVpnServiceBuilder.reset()
}

fun AndroidComposeTestRule<*, *>.settle() {
    // The clock is advanced by hand because the tests turn autoAdvance off.
    waitForIdle(); mainClock.advanceTimeBy(2_000); waitForIdle()
}
