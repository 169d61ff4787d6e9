/*
 * Converts dotted IPv4 text and CIDR prefixes to Int bit patterns for RouteDetail. On any parse
 * failure it logs at debug level and returns null.
 */
package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import org.bouncycastle.util.Strings

fun cidrToRouteDetail(cidr: String, gw: String): RouteDetail? {
    val ss = Strings.split(cidr, '/')
    if (ss.size != 2) {
        TerminalLogger.debugf { "cidr format error: $cidr" }
        return null
    }
    val net = ipStringToInt(ss[0])
    val mask = ss[1].toIntOrNull()?.let { maskDigitToInt(it) }
    if (net == null || mask == null) {
        TerminalLogger.debugf { "cidr format error2: $cidr" }
        return null
    }
    val gateway = ipStringToInt(gw)
    if (gateway == null) {
        TerminalLogger.debugf { "gateway format error: $gw" }
        return null
    }
    if ((net and mask) != net) {
        TerminalLogger.debugf { "net not masked" }
        return null
    }
    return RouteDetail(mask, gateway, net)
}

fun maskDigitToInt(d: Int):Int?{
    if (d <= 0 || d > 32){
        return null
    }
    // Keeps the top d bits set, e.g. d=24 gives (1 shl 8)-1 = 0xFF, inverted to 0xFFFFFF00, and
    // d=32 gives 0 inverted to 0xFFFFFFFF; prefix 0 is rejected.
    return ((1 shl (32 - d)) - 1).inv()
}

/**
 * Each of the four parts must parse as 0..255; a null parse is also outside the range. A first
 * octet of 128 or more gives a negative Int because of the shift by 24.
 */
fun ipStringToInt(ip: String): Int?{
    val parts = Strings.split(ip.trim(), '.')
    if (parts.size != 4) {
        return null
    }
    if (parts.any { it.toIntOrNull() !in 0..255 }) {
        return null
    }
    return ((parts[0].toInt() and 0xff) shl 24) +
            ((parts[1].toInt() and 0xff) shl 16) +
            ((parts[2].toInt() and 0xff) shl 8) +
            ((parts[3].toInt() and 0xff) shl 0)
}

/**
 * Shifts left until nothing is left, so the result is 32 minus the index of the lowest set bit.
 * For a contiguous mask like 0xFFFFFF00 that takes 24 shifts, which is the prefix length; 0 gives
 * 0.
 */
fun maskIPToDigit(mask: Int):Int{
    var tmp = mask
    var count = 0
    while(tmp != 0){
        tmp = tmp shl 1
        count += 1
    }
    return count
}
