/*
 * Error codes carried in a NAK message, each stored as one byte and mapped back from it.
 */
package com.brilerix.punchnet.sdlan.network

/* NakMsg错误代码 */
enum class NakMsgCode(val code: Byte) {
    InvalidMsg(0x0),
    InvalidToken(0x1),
    NodeDisabled(0x2),
    NoIPAddress(0x3),
    NetworkFault(0x4),
    InternalFault(0x5);

    fun toByte(): Byte {
        return code
    }

    companion object {
        /**
         * Any unknown byte, like 0x0 itself, decodes to InvalidMsg rather than failing.
         */
        fun fromByte(code: Byte): NakMsgCode {
            return when (code.toInt()) {
                0x1 -> InvalidToken
                0x2 -> NodeDisabled
                0x3 -> NoIPAddress
                0x4 -> NetworkFault
                0x5 -> InternalFault
                else -> InvalidMsg
            }
        }
    }
}
