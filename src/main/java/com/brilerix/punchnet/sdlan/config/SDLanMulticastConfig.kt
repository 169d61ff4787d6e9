/*
 * Holds the multicast port and IPv4 group 224.0.0.70.
 */
package com.brilerix.punchnet.sdlan.config

object SDLanMulticastConfig {
    const val MULTICAST_PORT = 1070
    /**
     * 224.toByte() wraps to -32 because Byte is signed.
     */
    val MULTICAST_V4 = byteArrayOf(224.toByte(), 0, 0, 70)
}
