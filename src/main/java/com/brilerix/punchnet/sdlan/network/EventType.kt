/*
 * Event codes carried as one byte. fromByte maps 1 to 4 to their events and any other byte, 0xff
 * included, to NetworkShutdown.
 */
package com.brilerix.punchnet.sdlan.network

enum class EventType(val code: Byte){
    KnownIP(1),
    DropIP(2),
    NatChanged(3),
    SendRegister(4),
    NetworkShutdown(0xff.toByte()),
    ;
    companion object{
        fun fromByte(code: Byte): EventType{
            return when(code){
                1.toByte()-> KnownIP
                2.toByte()-> DropIP
                3.toByte()-> NatChanged
                4.toByte()-> SendRegister
                else -> NetworkShutdown
            }
        }
    }
}
