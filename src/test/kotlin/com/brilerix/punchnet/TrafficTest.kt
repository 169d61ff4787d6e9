package com.brilerix.punchnet

import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.sdlan.network.PacketType
import com.brilerix.punchnet.sdlan.utils.ArpHdr
import com.brilerix.punchnet.sdlan.utils.EthHdr
import com.brilerix.punchnet.stubs.ShadowVpnServiceBuilder
import com.brilerix.punchnet.stubs.StubSupernode
import com.google.protobuf.ByteString
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class TrafficTest {
    private val stub = StubSupernode().start()
    private val host = ServiceHost()
    private val member = Member(stub)

    @After
    fun tearDown() {
        member.close()
        host.tearDown(stub)
    }

    /**
     * Skips the 14-byte Ethernet header.
     */
    private fun ipOf(frame: ByteArray, size: Int) = frame.copyOfRange(14, 14 + size)

    /**
     * Bytes 0-5 are the destination MAC and 6-11 the source MAC. The 28-byte ARP body follows the
     * 14-byte header.
     */
    private fun arpOf(frame: ByteArray) =
        ArpHdr.parseFrom(EthHdr(frame.copyOf(6), frame.copyOfRange(6, 12), 0x0806), ByteBuffer.wrap(frame, 14, 28))

    @Test
    fun packetsCrossTheTunnelBothWays() {
        // 10.9.0.0/16 goes through the member
        val node = host.startEdge(stub, RouteItem(0, 0x0A090000, 0xFFFF0000.toInt(), member.ip, 1))!!
        val ours = node.deviceConfig.ip.netAddr
        val ourUdp = stub.members.getValue(node.mac).udp!!

        // out: no MAC yet, so an ARP request goes to everyone through the supernode and the packet waits
        val first = ipPacket(ours, member.ip)
        ShadowVpnServiceBuilder.inject(first)
        val (request, _) = member.receiveFrame()
        val arp = arpOf(request)
        // Opcode 1 is a request.
        assertEquals(1.toShort(), arp.opcode)
        assertEquals(member.ip, arp.dipaddr)
        assertArrayEquals(node.mac.toByteArray(), arp.shwaddr)
        // An ARP reply (opcode 2) addressed back to the requester's MAC, which releases the
        // waiting packet.
        member.sendFrame(node.mac, member.arp(2, arp.shwaddr, arp.shwaddr, ours))
        val (delivered, _) = member.receiveFrame()
        // Bytes 6-11 are the source MAC, the node's own.
        assertArrayEquals(node.mac.toByteArray(), delivered.copyOfRange(6, 12))
        assertArrayEquals(first, ipOf(delivered, first.size))

        // that packet's destination was unknown: QueryInfo -> PeerInfo -> REGISTER straight to us
        val register = member.receive(PacketType.Register)
        assertEquals(ourUdp.port, register.from.port)
        // Acknowledging to the address the REGISTER came from makes the member a known peer.
        member.registerAck(node.mac, register.from)
        await(what = "known peer") { node.knownPeers[member.mac] }

        // now the MAC is known and the peer confirmed: the next packet goes peer to peer
        val second = ipPacket(ours, member.ip, 80)
        ShadowVpnServiceBuilder.inject(second)
        val (direct, from) = member.receiveFrame()
        // The node's UDP port, not the supernode's, shows this frame went peer to peer.
        assertEquals(ourUdp.port, from.port)
        assertArrayEquals(second, ipOf(direct, second.size))

        // a routed address goes to its gateway's MAC
        val routed = ipPacket(ours, 0x0A090101)
        ShadowVpnServiceBuilder.inject(routed)
        val (viaGateway, _) = member.receiveFrame()
        assertArrayEquals(member.mac.toByteArray(), viaGateway.copyOf(6))
        assertArrayEquals(routed, ipOf(viaGateway, routed.size))

        // in: an IP frame from the member comes out of the tunnel without its Ethernet header
        val inbound = ipPacket(member.ip, ours, 100)
        // Sent straight to the node's UDP address, bypassing the supernode.
        member.sendIpPacket(node.mac, inbound, InetSocketAddress(ourUdp.address, ourUdp.port))
        assertArrayEquals(inbound, ShadowVpnServiceBuilder.nextSent())

        // an ARP request for our address is answered with our MAC
        member.sendFrame(ByteString.copyFrom(ByteArray(6) { -1 }), member.arp(1, ByteArray(6) { -1 }, ByteArray(6), ours))
        val (reply, _) = member.receiveFrame()
        val answer = arpOf(reply)
        assertEquals(2.toShort(), answer.opcode)
        assertArrayEquals(node.mac.toByteArray(), answer.shwaddr)
        assertEquals(ours, answer.sipaddr)

        // dropped: a frame for another MAC, and a too short packet from the tunnel
        member.sendIpPacket(ByteString.copyFrom(ByteArray(6) { 2 }), ipPacket(member.ip, ours))
        // Nothing may come out of the tunnel within 1 s.
        assertNull(ShadowVpnServiceBuilder.nextSent(1_000))
        // 19 bytes is shorter than a 20-byte IPv4 header.
        ShadowVpnServiceBuilder.inject(ByteArray(19))
        // With a 1 s timeout, an empty receive throws quickly. The fold turns that timeout into
        // "nothing".
        member.udp.soTimeout = 1_000
        assertEquals("nothing", runCatching { member.receive() }.fold({ it.type.name }, { "nothing" }))
    }
}
