package com.brilerix.punchnet

import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

/**
 * The app under Robolectric, its host here (README): MainActivity with the TUN stand-in and the
 * settings pointing at the stub supernode on 127.0.0.1, started and stopped as a user would,
 * printing what the screen shows. Run with `mvn test -Dtest=RunApp` while the stub runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class], qualifiers = "w411dp-h891dp")
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val host = ServiceHost()

    @After
    fun reset() = ShadowVpnServiceBuilder.reset()

    /**
     * Collects text depth first over the unmerged tree. Content descriptions are added in
     * brackets, so icons without text also appear in the output.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription)?.map { "[$it]" } ?: emptyList()) +
            node.children.flatMap { texts(it) }

    private fun show(moment: String) {
        rule.settle()
        println("== screen $moment: " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString(" | "))
    }

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick(); rule.settle()
        host.deliver()
    }

    @Test
    fun run() {
        val stub = "127.0.0.1"
        // commit writes the preferences synchronously, so they are stored before the first click
        // starts the service.
        app.getSharedPreferences("punchnet", Context.MODE_PRIVATE).edit()
            .putString("sn", "$stub:1265").putString("tcp", "$stub:1265")
            .putString("nat_server1", "$stub:18083").putString("nat_server2", "$stub:18084").commit()
        ShadowVpnService.setPrepareResult(null)  // VPN consent given earlier
        // With auto-advance off, Compose time moves only when the test settles or advances the
        // clock.
        rule.mainClock.autoAdvance = false
        show("at start")

        click("启动")
        await(what = "an address from the supernode") { ShadowVpnServiceBuilder.addresses.takeIf { it.isNotEmpty() } }
        println("== tunnel: addresses ${ShadowVpnServiceBuilder.addresses}, mtu ${ShadowVpnServiceBuilder.mtu}, routes ${ShadowVpnServiceBuilder.routes}")
        // Leaves time for background work such as NAT probing before nat_type is printed.
        Thread.sleep(8_000)
        println("== nat type ${Node.getInstance().nat_type}")
        show("while running")

        // The service is taken before the stop click so that its shadow can still be inspected
        // afterwards.
        val service = host.controller!!.get()
        click("停止")
        println("== service foreground stopped: ${org.robolectric.Shadows.shadowOf(service).isForegroundStopped}")
        show("after stop")
    }
}
