package com.brilerix.punchnet.sdlan.utils

fun byteArray2Hex(array: ByteArray): String {
    return array.map {
        byte -> String.format("0x%02x", byte.toInt().and(0xff))
    }.joinToString(" ")
}
