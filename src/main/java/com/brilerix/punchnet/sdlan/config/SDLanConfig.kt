/*
 * Shared SDLan constants: the broadcast MAC address and timing values.
 */
package com.brilerix.punchnet.sdlan.config

import com.google.protobuf.ByteString

object SDLanConfig {
    /**
     * Six -1 bytes are 0xFF each, the Ethernet broadcast address.
     */
    val BROADCASTMAC: ByteString = ByteString.copyFrom(byteArrayOf(-1, -1, -1, -1, -1, -1))

    /**
     * A separate copy of BROADCASTMAC, so writing to it leaves the ByteString unchanged.
     */
    var BROADCASTMAC_BYTEARRAY = BROADCASTMAC.toByteArray()

    const val RegisterSuperInterval: Byte = 20.toByte()
    const val RegisterInterval: Int = 5
    const val TCP_PING_TIME: Long = 7
    const val ID_FILENAME:String = ".id"
}
