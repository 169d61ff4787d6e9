package com.brilerix.punchnet.sdlan.network

/**
 * Truncates to the low 8 bits of the value.
 */
fun NatType.toByte():Byte{
    return this.value.toByte()
}
