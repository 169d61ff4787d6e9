/*
 * NAT classifications with their one-byte wire values, converted to and from bytes.
 */
package com.brilerix.punchnet.sdlan.network

enum class NatType(val value: UByte) {
    Blocked(0u),               //防火墙，完全无法入连接
    NoNat(1u),                 //没有NAT
    FullCone(2u),              //全锥型NAT
    PortRestricted(3u),        //受限端口的锥型NAT
    ConeRestrict(4u),          //锥型NAT
    Symmetric(5u),             //对称性NAT
    Invalid(0xffu);

    companion object {
        /**
         * Codes 0 to 5 map to their types, and every other byte, 0xFF among them, becomes Invalid.
         */
        fun fromUByte(code: UByte): NatType {
            return when (code) {
                0u.toUByte() -> Blocked
                1u.toUByte() -> NoNat
                2u.toUByte() -> FullCone
                3u.toUByte() -> PortRestricted
                4u.toUByte() -> ConeRestrict
                5u.toUByte() -> Symmetric
                else -> Invalid
            }
        }
    }
}

/**
 * Returns the raw value as a signed Byte, so Invalid (0xFF) becomes -1.
 */
fun NatType.toByte():Byte{
    return this.value.toByte()
}
