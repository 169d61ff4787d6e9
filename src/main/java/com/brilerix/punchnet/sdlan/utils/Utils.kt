/*
 * Helpers that parse IPv4 socket addresses, format IPv4 and MAC values, and classify MAC addresses
 * held as protobuf ByteStrings.
 */
package com.brilerix.punchnet.sdlan.utils

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.toByteString
import com.brilerix.punchnet.sdlan.logs.TerminalLogger

import java.net.InetAddress
import java.net.InetSocketAddress

import kotlin.random.Random

fun parseSocketAddressV4FromString(data: String): InetSocketAddress? {
    val parts = data.split(":")
    if (parts.size != 2) {
        TerminalLogger.errorf { "socker format error: $data" }
        return null
    }

    // getByName may resolve a hostname through DNS, and it throws on failure rather than returning
    // null.
    val host = InetAddress.getByName(parts[0])
    val port = parts[1].toIntOrNull()
    if (port == null) {
        TerminalLogger.errorf { "invalid port: ${parts[1]}" }
        return null
    }

    return InetSocketAddress(host, port)
}

fun ipToString(ip: Int): String {
    val a = (ip ushr 24) and 0xFF
    val b = (ip ushr 16) and 0xFF
    val c = (ip ushr 8) and 0xFF
    val d = ip and 0xFF
    return "$a.$b.$c.$d"
}

/**
 * Bytes print as unpadded lowercase hex, so 0x0A yields "a", not "0a".
 */
fun macToString(mac: ByteString): String = mac.joinToString(":") { it
    .toUByte()
    .toString(16)
}

fun generateRandomMAC(): ByteString {
    val mac = Random.nextBytes(6)
    // 确保本地管理地址位设置为 true，即填充为 '2' / 0010
    mac[0] = ((mac[0].toInt() and 0xFE) or 0x02).toByte()

    return mac.toByteString()
}

fun isBroadcast(mac: ByteString): Boolean {
    // An empty ByteString counts as broadcast, since all() is true when there are no bytes.
    return mac.all { it == 0xFF.toByte() }
}

fun isMulticast(mac: ByteString): Boolean {
    // IPv4 multicast prefix 01:00:5E, with the high bit of the fourth byte clear
    return mac.size() == 6 &&
        mac.byteAt(0) == 0x01.toByte() &&
        mac.byteAt(1) == 0x00.toByte() &&
        mac.byteAt(2) == 0x5E.toByte() &&
        (0x7F.inv() and mac.byteAt(3).toInt()) == 0
}

fun isIP6Multicast(mac: ByteString): Boolean {
    // IPv6 multicast prefix 33:33
    return mac.size() == 6 &&
        mac.byteAt(0) == 0x33.toByte() &&
        mac.byteAt(1) == 0x33.toByte()
}

fun isMultiBroadcast(mac: ByteString): Boolean {
    return isBroadcast(mac) || isMulticast(mac) || isIP6Multicast(mac)
}
