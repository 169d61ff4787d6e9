/*
 * Unit tests of the ARP table's aging and eviction, and of the ARP wait list. The wait-list test
 * builds a real Node whose supernode is a loopback DatagramSocket owned by the test, so the frame
 * flushed by arpArrived can be caught, decrypted and checked.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.protobuf.PunchProto.SDLData
import com.brilerix.punchnet.sdlan.network.ARPInfo
import com.brilerix.punchnet.sdlan.network.ARPTable
import com.brilerix.punchnet.sdlan.network.ARPWaitInfo
import com.brilerix.punchnet.sdlan.network.ARPWaitList
import com.brilerix.punchnet.sdlan.network.DeviceConfig
import com.brilerix.punchnet.sdlan.network.IPFamily
import com.brilerix.punchnet.sdlan.network.IfaceTun
import com.brilerix.punchnet.sdlan.network.Node
import com.brilerix.punchnet.sdlan.network.NodeConfig
import com.brilerix.punchnet.sdlan.network.SDLanSock
import com.brilerix.punchnet.sdlan.network.SDLanSocket
import com.brilerix.punchnet.sdlan.utils.AES
import com.brilerix.punchnet.sdlan.utils.RSA
import com.brilerix.punchnet.sdlan.utils.setupBouncyCastle
import com.google.protobuf.ByteString
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArpTest {
    private val mac = ByteArray(6) { 2 }
    /**
     * Seconds of wall-clock time, the unit of the ARPInfo timestamps these tests write.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Test
    fun agingDropsEntriesOlderThanAMinuteEveryTwentySeconds() = runTest {
        // backgroundScope puts agingARP's timer on runTest's virtual clock and cancels it when the
        // test ends.
        val table = ARPTable(backgroundScope)
        table.content[1] = ARPInfo(now - 61, mac)
        table.content[2] = ARPInfo(now - 30, mac)
        table.agingARP()
        // After 19 virtual seconds the 20-second aging pass has not run, so both entries are still
        // there.
        advanceTimeBy(19_000); runCurrent()
        assertEquals(setOf(1, 2), table.content.keys)
        // Past 20 seconds the pass has run: the entry aged 61 s is over the minute and goes, while
        // the one aged about 30 s stays.
        advanceTimeBy(1_001); runCurrent()
        assertEquals(setOf(2), table.content.keys)
    }

    @Test
    fun aFullTableDropsEntriesOlderThan75sElseTheOldest() {
        val table = ARPTable(CoroutineScope(Dispatchers.Unconfined))
        // 100 entries aged 0 to 49 seconds (ip % 50), which fills the table.
        for (ip in 0 until 100) table.content[ip] = ARPInfo(now - ip % 50, mac)
        table.content[7] = ARPInfo(now - 70, mac)
        // The table is full and no entry is older than 75 s, so the oldest one (key 7, aged 70 s)
        // is evicted; the size stays at 100.
        table.addToARPTable(1000, mac)
        assertEquals(100, table.content.size)
        assertFalse(table.content.containsKey(7))
        table.content[8] = ARPInfo(now - 80, mac)
        table.content[9] = ARPInfo(now - 90, mac)
        // Entries aged 80 and 90 seconds are both over 75, so both are evicted before the insert:
        // 100 - 2 + 1 = 99.
        table.addToARPTable(1001, mac)
        assertEquals(99, table.content.size)
        assertFalse(table.content.containsKey(8) || table.content.containsKey(9))
        assertTrue(table.content.containsKey(1001))
    }

    @Test
    fun waitListKeepsSixPacketsAndSendsOnlyThoseOfTheLastFiveSeconds() {
        val waitList = ARPWaitList()
        // Seven packets for one IP: only the last six are kept, so packet 0 is dropped and 1 to 6
        // remain.
        repeat(7) { waitList.addToWaitList(5, byteArrayOf(it.toByte())) }
        assertEquals((1..6).map { it.toByte() }, waitList.content.getValue(5).map { it.originData.single() })

        // a node whose supernode is a socket of this test
        setupBouncyCastle()
        val loopback = InetAddress.getLoopbackAddress()
        // The 1-second timeout lets the check for a second packet fail instead of blocking.
        val supernode = DatagramSocket(InetSocketAddress(loopback, 0)).apply { soTimeout = 1_000 }
        val scope = CoroutineScope(Dispatchers.IO)
        val iface = object : IfaceTun {
            override val arpTable = ARPTable(scope)
            override val arpWaitList = waitList
            override suspend fun reload_config(config: DeviceConfig) {}
            override suspend fun recv() = ByteArray(0)
            override suspend fun send(content: ByteArray) {}
        }
        val server = InetSocketAddress(loopback, 1)
        val config = NodeConfig("", "", "", true, true, true, 1400, 0, 20, 1, 0,
            SDLanSock(IPFamily.IPV4, supernode.localPort, loopback.address), server, server)
        val node = Node.initialize(config, SDLanSocket(scope, "127.0.0.1", 0), null, "", RSA.getRSA(), iface,
            Channel(Channel.UNLIMITED), Channel(Channel.UNLIMITED))
        // Gives the node a network key so it can encrypt the frame it flushes.
        node.aes.setSecret(ByteArray(32) { 1 })

        val old = byteArrayOf(1, 1); val fresh = byteArrayOf(2, 2)
        // The old packet is 6 seconds old, outside the 5-second window; the fresh one is 4 seconds
        // old.
        waitList.content[9] = mutableListOf(ARPWaitInfo(now - 6, old), ARPWaitInfo(now - 4, fresh))
        runBlocking { waitList.arpArrived(node, 9, ByteString.copyFrom(mac)) }
        val packet = DatagramPacket(ByteArray(2048), 2048).also { supernode.receive(it) }
        // Byte 0 of the datagram is the packet type, and the rest is the SDLData message.
        val data = SDLData.parseFrom(packet.data.copyOfRange(1, packet.length))
        // A 14-byte Ethernet header (two 6-byte MACs and a 2-byte type) precedes the payload, so
        // bytes 14 to 16 are the queued packet.
        assertArrayEquals(fresh, AES.getAES().decrypt(data.data.toByteArray())!!.copyOfRange(14, 16))
        // A second receive times out after 1 second; the failure branch of fold gives the expected
        // text, which shows the old packet was not sent.
        assertEquals("only one packet", runCatching { supernode.receive(packet) }.fold({ "two" }, { "only one packet" }))
        // The IP's entry is removed once its packets have been handled.
        assertFalse(waitList.content.containsKey(9))
    }
}
