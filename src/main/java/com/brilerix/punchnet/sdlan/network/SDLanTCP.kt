package com.brilerix.punchnet.sdlan.network

/// A single chunk of a packet, tagged with its packet id and type
class SDLanTCP private constructor(val packetID: UInt, val packetType: PacketType, val currentPacket: ByteArray) {
}
