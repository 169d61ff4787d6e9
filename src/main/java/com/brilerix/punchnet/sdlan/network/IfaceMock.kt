/*
 * Emulates a tun device by exchanging length-prefixed packets with a local TCP peer on port 1234.
 * recv and send run blocking stream I/O on the IO dispatcher and share the one socket opened at
 * construction. reload_config stores the new config and sets up interface dev0 with an ifconfig
 * command. close shuts the socket.
 */
package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.sdlan.config.toIPV4String
import com.brilerix.punchnet.sdlan.logs.TerminalLogger

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Inet4Address
import java.net.Socket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

typealias DeviceIFName = String

class IfaceMock : IfaceTun {
    val deviceName: DeviceIFName = "dev0"
    override val arpTable: ARPTable = ARPTable(CoroutineScope(Dispatchers.IO))
    override val arpWaitList: ARPWaitList = ARPWaitList()
    /**
     * The connection is made while the object is constructed, so construction throws if nothing
     * listens on port 1234.
     */
    val sock = Socket(Inet4Address.getByName("127.0.0.1"), 1234)
    val input = DataInputStream(sock.getInputStream())
    val output = DataOutputStream(sock.getOutputStream())
    var config = DeviceConfig(0)

    override suspend fun recv():ByteArray{
        return withContext(Dispatchers.IO) {
            // Each frame is a 4-byte big-endian length followed by that many bytes; readFully
            // blocks until the whole frame arrives or throws if the stream ends.
            val msgLen = input.readInt()
            val buf = ByteArray(msgLen)
            input.readFully(buf)
            return@withContext buf
        }
    }

    override suspend fun send(content: ByteArray) {
        withContext(Dispatchers.IO) {
            val tunPacketLen = content.size
            TerminalLogger.debugf { "sending ${content.size} bytes to tun" }

            // Writes the same length prefix that recv expects, so the peer can split the byte
            // stream into packets.
            output.writeInt(tunPacketLen)
            output.write(content)
        }
    }

    override suspend fun reload_config(config: DeviceConfig) {
        this.config = config
        var cmd = "ifconfig $deviceName ${ipInt2ByteArray(config.ip.netAddr).toIPV4String()}"
        // A netBitLen of 24 sets the top 24 bits of the int, which is then written out as the
        // netmask.
        cmd += " netmask ${ipInt2ByteArray(netmaskBit2Int(config.ip.netBitLen)).toIPV4String()}"
        cmd += " mtu 1400"
        cmd += " up"

        TerminalLogger.debugf { "executing command: $cmd"}
        runCommand(cmd)
    }

    override fun close() {
        sock.close()
    }
}
