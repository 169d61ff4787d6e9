/*
 * Gives each packet type a one-byte wire id; the ids are unique but not contiguous.
 */
package com.brilerix.punchnet.sdlan.network

enum class PacketType(val id: UByte) {
    Empty(0u),
    RegisterSuper(1u),
    RegisterSuperACK(2u),
    RegisterSuperNAK(4u),
    UnRegisterSuper(5u),
    QueryInfo(6u),
    PeerInfo(7u),
    Ping(0x8u),
    Pong(0x9u),
    Event(0x10u),
    Command(17u),
    CommandACK(0x12u),
    FlowTracer(0x15u),
    Register(0x20u),
    RegisterACK(33u),
    StunRequest(0x30u),
    StunReply(49u),
    StunProbe(0x32u),
    StunProbeReply(51u),
    Data(255u);

    companion object {
        /**
         * Built once from all entries; fromValue returns null for any byte with no entry, such as
         * 3 or 0x11.
         */
        private val innermap = entries.associateBy(PacketType::id)

        fun fromValue(value: UByte): PacketType? = innermap[value]
    }
}
