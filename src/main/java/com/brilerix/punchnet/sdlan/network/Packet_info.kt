/*
 * Frames protobuf messages for sending and sends raw bytes to an SDLanSock. A UDP frame is one
 * type byte followed by the serialized message. A TCP frame adds a two-byte big-endian length and
 * a four-byte big-endian packet id before the type byte. sendToSock resolves the socket's raw IP
 * bytes by family and sends through the node's UDP socket.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.Message
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UByte to Byte keeps the bit pattern, so Data (255) becomes -1.
 */
fun PacketType.toByte():Byte{
    return this.id.toByte()
}

suspend fun sendToSock(node: Node, content:ByteArray, sock: SDLanSock){
    val addr = when(sock.family){
        IPFamily.IPV4 -> InetSocketAddress(Inet4Address.getByAddress(sock.ip), sock.port)
        IPFamily.IPV6 -> InetSocketAddress(Inet6Address.getByAddress(sock.ip), sock.port)
    }
    node.udpSockV4.send_to(content, addr)
}

suspend fun sendToSock(node: Node, content: List<Byte>, sock:SDLanSock){
    sendToSock(node, content.toByteArray(), sock)
}


fun encodeToUDPMessage(msg: Message?, packetType: PacketType):List<Byte>{
    val ret: MutableList<Byte> = mutableListOf()
    // A null message gives an empty payload, leaving a one-byte UDP frame or a seven-byte TCP
    // frame.
    val encodedMsg: List<Byte> = msg?.toByteArray()?.toList() ?: listOf()
    ret.add(packetType.toByte())
    ret.addAll(encodedMsg)
    return ret
}

fun encodeToTcpMessage(msg: Message?, packetID: Int, packetType:PacketType): List<Byte>{
    val encodedMsg: List<Byte> = msg?.toByteArray()?.toList() ?: listOf()
    val ret: MutableList<Byte> = mutableListOf()
    // length counts packet id, packet type and payload, not the length field itself
    val packetLen = (encodedMsg.size + 4 + 1).toShort()
    ret.addAll(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetLen).array().toList())
    ret.addAll(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(packetID).array().toList())
    ret.add(packetType.toByte())
    ret.addAll(encodedMsg)
    return ret
}
