/*
 * Walks a second member through peer registration with the edge, then checks the edge's fallback
 * to relaying. queryInfo, register and registerAck must run in that order: the first puts the
 * member in the node's pendingPeers, and the last moves it to knownPeers. The final part ages the
 * peer past its timeout and checks that the next outgoing packet arrives from the supernode's UDP
 * port rather than directly from the edge.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.sdlan.network.PacketType
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class PeerTest {
    private val stub = StubSupernode().start()
    private val host = ServiceHost()
    private val member = Member(stub)

    @After
    fun tearDown() {
        member.close()
        host.tearDown(stub)
    }

    @Test
    fun peersRegisterAndAStalePeerFallsBackToTheSupernode() {
        val node = host.startEdge(stub)!!
        // This is the edge's UDP address as the supernode recorded it from the edge's StunRequest.
        // The member sends its REGISTER and REGISTER_ACK to this address.
        val ours = stub.members.getValue(node.mac).udp!!

        // the member asks for us: the supernode's SendRegister event makes us register with it
        member.queryInfo(node.mac)
        assertEquals(ours.port, member.receive(PacketType.Register).from.port)
        assertTrue(node.pendingPeers.containsKey(member.mac))

        // a REGISTER from the member is answered
        member.register(node.mac, ours)
        val ack = SDLRegisterAck.parseFrom(member.receive(PacketType.RegisterACK).body)
        assertEquals(node.mac, ack.srcMac)
        assertEquals(member.mac, ack.dstMac)

        // the member's REGISTER_ACK moves it from pending to known
        member.registerAck(node.mac, ours)
        val peer = await(what = "known peer") { node.knownPeers[member.mac] }
        assertFalse(node.pendingPeers.containsKey(member.mac))
        assertEquals(member.udp.localPort, peer.sock.port)

        // a known peer not heard from for its timeout is dropped and the supernode relays again
        member.sendIpPacket(node.mac, ipPacket(member.ip, node.deviceConfig.ip.netAddr))
        // Waits until the edge has written the member's packet to the tunnel, so that packet's
        // handling is finished before lastP2P is moved back below.
        ShadowVpnServiceBuilder.nextSent()
        // Setting lastP2P exactly timeout seconds in the past makes the peer stale when the next
        // packet is sent.
        peer.lastP2P.set(System.currentTimeMillis() / 1000 - peer.timeout)
        val packet = ipPacket(node.deviceConfig.ip.netAddr, member.ip)
        ShadowVpnServiceBuilder.inject(packet)
        val (frame, from) = member.receiveFrame()
        assertEquals(stub.udpPort, from.port)
        assertArrayEquals(packet, frame.copyOfRange(14, 14 + packet.size))
        assertFalse(node.knownPeers.containsKey(member.mac))
    }
}
