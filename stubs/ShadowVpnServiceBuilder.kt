// Stand-in for the TUN device, which these machines lack: under Robolectric, VpnService.Builder.establish()
// returns null and addAddress(String, Int) is missing. Registered as a Robolectric shadow by the tests and
// the README start run.
package com.brilerix.punchnet.stubs

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.FileDescriptor
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel

/** Stand-in TUN device: the app gets one end of a loopback UDP socket pair (one read()/write() = one packet). */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @RealObject private lateinit var real: VpnService.Builder

    /**
     * Unlike VpnService.Builder, which throws IllegalArgumentException for a non-positive MTU or
     * an invalid address, route or prefix, these only record the values.
     */
    @Implementation fun setMtu(mtu: Int): VpnService.Builder { Companion.mtu = mtu; return real }
    @Implementation fun addAddress(address: String, prefix: Int): VpnService.Builder { addresses += address to prefix; return real }
    @Implementation fun addRoute(address: String, prefix: Int): VpnService.Builder { routes += address to prefix; return real }

    @Implementation fun establish(): ParcelFileDescriptor {
        val lo = InetSocketAddress(InetAddress.getLoopbackAddress(), 0)
        val app = DatagramChannel.open().bind(lo); val test = DatagramChannel.open().bind(lo)
        app.connect(test.localAddress)          // app end only accepts datagrams from the test end
        appChannel = app; peer = test; appAddress = app.localAddress  // keep app channel reachable (its Cleaner closes the fd)
        val fd = app.javaClass.getDeclaredField("fd").apply { isAccessible = true }.get(app) as FileDescriptor
        return object : ParcelFileDescriptor(ParcelFileDescriptor(fd)) {
            override fun close() {
                FileInputStream(fd).close()     // close(2) the socket once (also closes the app's streams on fd)
                super.close()
                test.send(ByteBuffer.allocate(0), appAddress)  // a read(2) still blocked on it returns 0 -> read() == -1
            }
        }
    }

    companion object {
        var mtu = 0
        val addresses = mutableListOf<Pair<String, Int>>()
        val routes = mutableListOf<Pair<String, Int>>()
        var peer: DatagramChannel? = null
        private var appChannel: DatagramChannel? = null
        private var appAddress: SocketAddress? = null

        /** test -> app: the app's input.read() returns exactly these bytes */
        @JvmStatic fun inject(packet: ByteArray) { peer!!.send(ByteBuffer.wrap(packet), appAddress) }
        /** app -> test: the next packet the app's output.write(packet) sent, or null after timeoutMs */
        @JvmStatic fun nextSent(timeoutMs: Long = 10_000): ByteArray? {
            val channel = peer!!.apply { configureBlocking(false) }
            val buffer = ByteBuffer.allocate(65536)
            val end = System.currentTimeMillis() + timeoutMs
            while (channel.receive(buffer) == null) {
                if (System.currentTimeMillis() > end) return null
                Thread.sleep(10)
            }
            return buffer.array().copyOf(buffer.position())
        }

        /** call from @After: @Resetter is not invoked for custom (non-ShadowProvider) shadows */
        @JvmStatic fun reset() {
            mtu = 0; addresses.clear(); routes.clear()
            peer?.close(); peer = null; appChannel = null; appAddress = null
        }
    }
}
