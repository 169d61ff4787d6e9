/*
 * Tests of three edge I/O pieces: IfaceMock reading length-prefixed frames from a loopback TCP
 * connection on port 1234; an SDLanSocket whose receive channel closes when the socket closes
 * while its scope stays active; and where UniqueNodeID keeps the node ID when no base dir was set.
 */
package com.brilerix.punchnet

import android.os.Environment
import com.brilerix.punchnet.sdlan.network.IfaceMock
import com.brilerix.punchnet.sdlan.network.SDLanSocket
import com.brilerix.punchnet.sdlan.utils.UniqueNodeID
import java.io.DataOutputStream
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EdgeIoTest {
    @Test
    fun theMockDeviceReadsAFrameThatArrivesInPieces() = runBlocking {
        // The server must be listening before IfaceMock is built, since accept below waits for the
        // connection the mock opens.
        ServerSocket(1234, 1, InetAddress.getLoopbackAddress()).use { server ->
            val iface = IfaceMock()
            val out = DataOutputStream(server.accept().getOutputStream())
            // The length prefix says 6, but only 3 bytes arrive now. The rest come 200 ms later,
            // followed by a one-byte frame, so recv must keep reading until the frame is complete.
            out.writeInt(6); out.write(byteArrayOf(1, 2, 3)); out.flush()
            launch(Dispatchers.IO) {
                Thread.sleep(200)
                out.write(byteArrayOf(4, 5, 6)); out.writeInt(1); out.write(7); out.flush()
            }
            assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6), iface.recv())
            assertArrayEquals(byteArrayOf(7), iface.recv())
            iface.close()
        }
    }

    @Test
    fun closingAUdpSocketEndsItsReceiveLoopAndClosesItsChannel() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO)
        // Finds a free port by binding a throwaway socket and closing it.
        val port = DatagramSocket().use { it.localPort }
        val sock = SDLanSocket(scope, "127.0.0.1", port)
        val packets = sock.loop()
        DatagramSocket().use { sender ->
            sender.send(DatagramPacket(byteArrayOf(9), 1, InetAddress.getLoopbackAddress(), port))
        }
        assertEquals(1, withTimeout(5_000) { packets.receive() }.length)
        // close must return promptly rather than wait on the blocked receive.
        withTimeout(5_000) { sock.close() }
        assertNull(withTimeout(5_000) { packets.receiveCatching().getOrNull() })
        // Ending the receive loop does not cancel the scope that was passed in, which run_sdlan
        // shares with its other children.
        assertTrue(scope.isActive)
    }

    @Test
    fun withNoFolderSetTheNodeIdIsKeptInExternalStorage() {
        val id = UniqueNodeID.getUUID()
        assertEquals(id, File(Environment.getExternalStorageDirectory(), ".id").readText())
    }
}
