/*
 * Mutable ARP entry holding its last refresh time in epoch seconds and the MAC bytes.
 */
package com.brilerix.punchnet.sdlan.network

class ARPInfo(var timestamp:Long, var mac:ByteArray) {
}
