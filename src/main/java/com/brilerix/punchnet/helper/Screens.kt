/*
 * Converts between dotted IPv4 text and packed Int addresses, and builds a route from CIDR and
 * gateway text.
 */
package com.brilerix.punchnet.helper

import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.sdlan.network.maskDigitToInt

fun IntToIPString(ip: Int): String {
    // Masking each shifted byte with 0xFF keeps negative Ints correct, for example 0xC0A80001
    // gives 192.168.0.1.
    return "${(ip shr 24) and 0xFF}.${(ip shr 16) and 0xFF}.${(ip shr 8) and 0xFF}.${ip and 0xFF}"
}

fun IPStringToInt(ipStr: String): Int? {
    val ipList =
        ipStr.split('.').takeIf { parts -> parts.all { it.toIntOrNull() in 0..255 } } ?: return null
    if (ipList.size != 4) {
        return null
    }
    try {
        return (ipList[0].toInt() shl 24) +(ipList[1].toInt() shl 16) + (ipList[2].toInt() shl 8) + ipList[3].toInt()
    }
    catch (e: Exception) {
        return null
    }

}

fun parseCIDRAndGW(cidr: String, gw: String): RouteItem? {
    val cidrList = cidr.split('/')
    var netmaskDigit = 32
    // Text with no slash is treated as a single host, /32, while a prefix of 0 is rejected.
    if (cidrList.size == 1) {
        netmaskDigit = 32
    }
    else if (cidrList.size == 2) {
        try {
            netmaskDigit = cidrList[1].toInt()
            if (netmaskDigit !in 1..32) {
                return null
            }
        }
        catch (e: Exception) {
            return null
        }
    }
    else {
        return null
    }
    val dstAddr = IPStringToInt(cidrList[0])
    val gwAddr = IPStringToInt(gw)
    if (dstAddr == null) {
        return null
    }
    if (gwAddr == null) {
        return null
    }
    // Id 0 and the last field 1 are fixed here, and the !! throws if maskDigitToInt returns null
    // for the prefix.
    return RouteItem(0, dstAddr, maskDigitToInt(netmaskDigit)!!, gwAddr, 1)
}
