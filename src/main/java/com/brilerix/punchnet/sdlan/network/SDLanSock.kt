/*
 * Stores a peer's address family, port and raw IP bytes, prints them as an address-and-port
 * string, and compares two peers by content.
 */
package com.brilerix.punchnet.sdlan.network

/// This represents a peer SD-LAN node on the Internet
class SDLanSock (var family: IPFamily, var port: Int, var ip: ByteArray) {
    override fun toString(): String {
        return when (family) {
            IPFamily.IPV6 -> {
                // Each byte becomes its own unpadded hex field, so bytes 32 and 1 print as "20:1".
                val raw_ip: String = ip.map {
                    it.toUByte().toString(16)
                }.joinToString(":")
                "[$raw_ip]:$port"
            }

            IPFamily.IPV4 -> {
                // toUByte keeps octets above 127 positive, so byte -64 prints as 192.
                val part1: UByte = ip[0].toUByte()
                val part2: UByte = ip[1].toUByte()
                val part3: UByte = ip[2].toUByte()
                val part4: UByte = ip[3].toUByte()
                "$part1.$part2.$part3.$part4:$port"
            }
        }
    }

    /// compares family, port and ip contents
    fun is_equal(other: SDLanSock): Boolean {
        return family == other.family && port == other.port && ip.contentEquals(other.ip)
    }
}
