/*
 * Checks that an edge refused at registration builds no tunnel. With a pool of size zero, the
 * supernode's first address is 0x0A000002, and 0x0A000002 - 0x0A000002 = 0 >= 0, so it answers
 * RegisterSuper with a NAK. Afterwards the builder has recorded no MTU and no address, and the
 * node's key is not authorized.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.sdlan.network.PacketType
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class NakTest {
    // no address left to hand out
    private val stub = StubSupernode(poolSize = 0).start()
    private val host = ServiceHost()

    @After
    fun tearDown() {
        host.tearDown(stub)
    }

    @Test
    fun refusedRegistrationBuildsNoTunnel() {
        host.startEdge(stub, connected = false)
        await(what = "registration") { stub.received.takeIf { PacketType.RegisterSuper in it } }
        // Waiting for the RegisterSuper only proves the request was sent. This pause gives the
        // edge time to receive the NAK and act on it before the asserts run.
        Thread.sleep(1_000)
        assertEquals(0, ShadowVpnServiceBuilder.mtu)
        assertEquals(emptyList<Pair<String, Int>>(), ShadowVpnServiceBuilder.addresses)
        assertFalse(Node.getInstance().aes.isAuthorized)
    }
}
