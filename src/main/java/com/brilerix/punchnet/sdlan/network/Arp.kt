/*
 * All-ones Ethernet broadcast MAC, and the all-ones IPv4 broadcast address held in a Long.
 */
package com.brilerix.punchnet.sdlan.network

val BroadcastMac = byteArrayOf(0xff.toByte(),0xff.toByte(),0xff.toByte(),0xff.toByte(),0xff.toByte(),0xff.toByte())
const val BroadcastIP:Long = 0xffffffff
