/*
 * Drives the node's NAT probing against the supernode's two probe servers and checks which NatType
 * follows from which probe attributes get an answer. The test first waits for the probe that edge
 * startup runs by itself, while every attribute is still answered. probeWith then narrows the
 * answered set and reruns probeNatType synchronously, so each assert reads a freshly computed
 * nat_type.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.sdlan.network.NatType
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.sdlan.network.StunProbeAttr
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** probeNatType's rules, from what the two NAT servers answer (a missing answer takes its 5 s). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class NatTypeTest {
    private val stub = StubSupernode().start()
    private val host = ServiceHost()

    @After
    fun tearDown() {
        host.tearDown(stub)
    }

    private fun probeWith(vararg answered: StunProbeAttr): NatType {
        // retainAll followed by addAll leaves the set holding exactly the given attributes. Called
        // with no arguments, it empties the set, so no probe is answered at all.
        stub.answeredProbes.retainAll(answered.toSet())
        stub.answeredProbes.addAll(answered)
        val node = Node.getInstance()
        runBlocking { node.probeNatType() }
        return node.nat_type
    }

    @Test
    fun natTypeFollowsTheProbeReplies() {
        val node = host.startEdge(stub)!!
        await(what = "first probe") { node.nat_type.takeIf { it != NatType.Invalid } }
        assertEquals(NatType.FullCone, node.nat_type)
        assertEquals(NatType.ConeRestrict, probeWith(StunProbeAttr.None, StunProbeAttr.Port))
        assertEquals(NatType.PortRestricted, probeWith(StunProbeAttr.None))
        assertEquals(NatType.Blocked, probeWith())
    }
}
