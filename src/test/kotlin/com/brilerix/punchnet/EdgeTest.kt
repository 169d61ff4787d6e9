/*
 * End-to-end tests of the app against StubSupernode under Robolectric. ServiceHost plays Android's
 * part in delivering service intents, ShadowVpnServiceBuilder records the tunnel settings, and
 * await polls real time while the edge runs on its own threads. The main test follows one edge
 * through start, registration, tunnel setup, pings, NAT probing, commands, a repeated start, stop
 * and restart. The other test denies VPN consent.
 */
package com.brilerix.punchnet

import android.app.Activity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brilerix.punchnet.data.AppDatabase
import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.data.ServiceViewModel
import com.brilerix.punchnet.sdlan.network.NatType
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
// a phone-sized screen, so that the start button is on it
@Config(shadows = [ShadowVpnServiceBuilder::class], qualifiers = "w411dp-h891dp")
class EdgeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Started at construction, so each test gets its own stub; JUnit makes a new instance for
     * every test.
     */
    private val stub = StubSupernode().start()
    private val host = ServiceHost()

    @Before
    fun pointAppAtStub() {
        // Writes the stub's ports into the preferences before any click starts the edge.
        pointAtStub(stub)
        rule.mainClock.autoAdvance = false
        rule.settle()
    }

    @After
    fun tearDown() {
        stub.close()
        ShadowVpnServiceBuilder.reset()
    }

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick(); rule.settle()
    }

    @Test
    fun startRegistersBuildsTheTunnelAndStopEndsIt() {
        runBlocking { AppDatabase.getDatabase(app).routeDao().insert(RouteItem(0, 0x0A010000, 0xFFFF0000.toInt(), 0x0A000001, 1)) }
        // A null prepare result means VPN consent is already given, so clicking start goes
        // straight to the service.
        ShadowVpnService.setPrepareResult(null)
        // About 3 seconds of real time for Room's Flow to deliver the route to the home screen
        // before the click.
        repeat(15) { Thread.sleep(200); rule.settle() }  // the home screen collects the stored route
        click("启动")
        // The first delivered intent creates the service and starts it.
        val service = host.deliver()!!.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)

        await(what = "tunnel") { ShadowVpnServiceBuilder.peer }
        // Address and prefix come from the stub's registration ACK; the MTU comes from the app's
        // arguments.
        assertEquals(listOf("10.0.0.2" to 24), ShadowVpnServiceBuilder.addresses)
        assertEquals(1400, ShadowVpnServiceBuilder.mtu)
        assertEquals(listOf("10.1.0.0" to 16), ShadowVpnServiceBuilder.routes)
        rule.onNodeWithText("停止").assertExists()

        val node = Node.getInstance()
        await(what = "ping") { stub.pings.get().takeIf { it > 0 } }
        // The result depends on how the stub's NAT servers answer the probes.
        assertEquals(NatType.FullCone, await(what = "nat type") { node.nat_type.takeIf { it != NatType.Invalid } })

        stub.changeNetwork(node.mac, 0x0A000009)
        assertTrue(await(what = "command ack") { stub.commandAcks.firstOrNull() }.status)
        assertEquals("10.0.0.9" to 24, ShadowVpnServiceBuilder.addresses.last())
        // Command code 2 with an empty body is refused, so the second ack has status false.
        stub.command(node.mac, 2, ByteArray(0))
        assertFalse(await(what = "refusal") { stub.commandAcks.getOrNull(1) }.status)

        // a start command while the tunnel is up keeps the running edge, which the stop then ends
        val arpTable = service.arpTable
        // The second start is delivered to the running service as a start command; the unchanged
        // arpTable shows the edge kept running.
        ServiceViewModel(app).startService(app, arrayOf())
        host.deliver()
        assertSame(arpTable, service.arpTable)

        // Stopping must end the foreground state, stop the service itself, close the tunnel
        // descriptor, drop the member from the stub and clear the network key.
        click("停止")
        host.deliver()
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(service.input!!.fd.valid())
        await(what = "disconnect") { stub.members.isEmpty().takeIf { it } }
        await(what = "network key cleared") { (!node.aes.isAuthorized).takeIf { it } }

        // started again, it registers anew and builds a new tunnel
        click("启动")
        host.deliver()
        // Three addresses so far: the first tunnel, the changed network, and the new tunnel.
        await(what = "second tunnel") { ShadowVpnServiceBuilder.addresses.takeIf { it.size == 3 } }
        // The released node is not reused; run_sdlan builds a new one on each start.
        assertTrue(Node.getInstance() !== node)
        assertEquals(1, stub.members.size)
    }

    @Test
    fun deniedConsentShowsTheToastAndStartsNothing() {
        click("启动")
        // Without a prepare result set, the click launches the consent activity; cancelling it
        // must show the toast and start no service.
        val consent = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        rule.settle()
        assertEquals("vpn permission denied", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
    }
}
