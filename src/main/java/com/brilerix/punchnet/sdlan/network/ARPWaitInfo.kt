/*
 * Payload queued while waiting for ARP, together with its enqueue time in epoch seconds.
 */
package com.brilerix.punchnet.sdlan.network

class ARPWaitInfo(val timestamp: Long, val originData: ByteArray) {

}
