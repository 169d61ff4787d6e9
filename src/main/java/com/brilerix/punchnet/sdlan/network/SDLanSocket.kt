package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/// This class is a wrapper over datagram socket
/// It is essentially a high level abstraction over UDP
class SDLanSocket(val scope: CoroutineScope, val addr: String, val port: Int, val reuseAddress: Boolean = false) {
    /// job for the worker co-task
    private var job: Job? = null

    /// underlying UDP socket; address reuse must be set before binding to take effect
    private val connection: DatagramSocket = DatagramSocket(null as SocketAddress?).also {
        // Reuse must be set while unbound; that is why the socket is created with a null address
        // and bound afterwards.
        if (reuseAddress) {it.reuseAddress = true}
        it.bind(InetSocketAddress(Inet4Address.getByName(addr), port))
    }

    /// receives packets forever in a coroutine launched on `scope` and forwards them to the returned channel
    /// the channel holds up to 100 packets; the receiver is suspended while it is full
    fun loop(): ReceiveChannel<DatagramPacket> {
        val channel: Channel<DatagramPacket> = Channel(100)
        // It ends when scope is cancelled or close() closes the socket, and then closes the channel.
        job = scope.launch {
            try {
                while(true) {
                    val pkt: DatagramPacket = this@SDLanSocket.receive()
                    // Send suspends once 100 packets are queued, so a slow consumer stops further
                    // receives and the OS buffer may drop datagrams.
                    channel.send(pkt)
                }
            } catch (e: SocketException) {
                // the socket was closed under a blocked receive
            } finally {
                channel.close()
            }
        }
        return channel
    }

    /// send a UDP packet to target
    /// the blocking send runs on the IO dispatcher; send errors are logged, not thrown
    suspend fun send_to(content: ByteArray, target: SocketAddress) {
        val pkt = DatagramPacket(content, content.size, target)
        try {
            withContext(Dispatchers.IO) {
                connection.send(pkt)
            }
        } catch (e: Exception) {
            TerminalLogger.errorf { "Failed to send to: $e" }
        }
    }

    /// receive a single UDP packet, the blocking receive runs on the IO dispatcher
    /// loop this to receive forever
    /// 1500 is a standard MTU size
    suspend fun receive(): DatagramPacket {
        // A fresh buffer per call is needed because packets sit in the channel and would be
        // overwritten if one buffer were reused.
        val buffer = ByteArray(1500)
        val packet = DatagramPacket(buffer, buffer.size)

        withContext(Dispatchers.IO) {
            // Datagrams longer than 1500 bytes are truncated to fit the buffer.
            connection.receive(packet)
        }

        return packet
    }

    suspend fun close() {
        // closing the socket first wakes a blocked receive, so the loop can end
        connection.close()
        job?.cancelAndJoin()
    }
}
