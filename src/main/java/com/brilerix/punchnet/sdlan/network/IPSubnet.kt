/*
 * Mutable network address stored as an Int, with its prefix length in bits.
 */
package com.brilerix.punchnet.sdlan.network

class IPSubnet(var netAddr: Int, var netBitLen: Byte) {

}
