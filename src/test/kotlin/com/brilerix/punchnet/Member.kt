/*
 * A second network member run by test code against StubSupernode. Its init registers over TCP,
 * decrypts the network key with its own RSA pair, and sends a STUN request so the stub learns its
 * UDP address; once constructed it is ready to use. send and receive handle single UDP datagrams
 * whose first byte is the packet type. The frame helpers build Ethernet and ARP frames, encrypt
 * them with the network key and wrap them in SDLData. queryInfo, register and registerAck drive
 * the TCP peer query and the P2P handshake.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.protobuf.PunchProto.SDLData
import com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr
import com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegister
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunRequest
import com.brilerix.punchnet.sdlan.network.PacketType
import com.brilerix.punchnet.sdlan.network.encodeToTcpMessage
import com.brilerix.punchnet.sdlan.network.encodeToUDPMessage
import com.brilerix.punchnet.sdlan.network.formEthernetPacket
import com.brilerix.punchnet.sdlan.utils.AES
import com.brilerix.punchnet.sdlan.utils.ArpHdr
import com.brilerix.punchnet.sdlan.utils.EthHdr
import com.brilerix.punchnet.sdlan.utils.RSA
import com.brilerix.punchnet.sdlan.utils.generateRandomMAC
import com.brilerix.punchnet.stubs.StubSupernode
import com.google.protobuf.ByteString
import com.google.protobuf.Message
import java.io.DataInputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.file.Files

/**
 * The other member of the network: test code that registers with the stub and speaks the protocol
 * through the project's own encoders, AES and ARP header.
 */
class Member(private val stub: StubSupernode) {
    val mac: ByteString = generateRandomMAC()
    private val loopback = InetAddress.getLoopbackAddress()
    /**
     * Each member gets a fresh temporary key directory, so its key pair is separate from the
     * edge's.
     */
    private val rsa = RSA().apply { generateKeyPair(Files.createTempDirectory("member").toString()) }
    private val aes = AES()
    private val tcp = Socket(loopback, stub.tcpPort)
    /**
     * With a 10-second timeout, receive throws instead of hanging when nothing arrives.
     */
    val udp = DatagramSocket(InetSocketAddress(loopback, 0)).apply { soTimeout = 10_000 }
    val supernode = InetSocketAddress(loopback, stub.udpPort)
    val ip: Int

    class Received(val type: PacketType, val body: ByteArray, val from: InetSocketAddress)

    init {
        /**
         * Unlike the edge's registration, this one sets no token.
         */
        val register = SDLRegisterSuper.newBuilder().setClientId("member").setPubKey(rsa.getPublicKeyString())
            .setDevAddr(SDLDevAddr.newBuilder().setMac(mac)).build()
        tcp.getOutputStream().write(encodeToTcpMessage(register, 1, PacketType.RegisterSuper).toByteArray())
        val input = DataInputStream(tcp.getInputStream())
        /**
         * The length counts the 4-byte id and the 1-byte type, so the payload is length - 5. The
         * id and type are read and discarded before readFully, in stream order.
         */
        val payload = ByteArray(input.readUnsignedShort() - 5).also { input.readInt(); input.readByte(); input.readFully(it) }
        val ack = SDLRegisterSuperAck.parseFrom(payload)
        /**
         * The key in the ACK is encrypted with this member's public key.
         */
        aes.setSecret(rsa.decrypt(ack.aesKey.toByteArray()))
        ip = ack.devAddr.netAddr
        /**
         * Tells the stub this member's UDP address; init waits for the StunReply, so the stub
         * knows the address before any test step runs.
         */
        send(SDLStunRequest.newBuilder().setMac(mac).setIp(ip).setNetworkId(stub.networkId).build(), PacketType.StunRequest)
        check(receive().type == PacketType.StunReply)
    }

    fun send(message: Message, type: PacketType, to: InetSocketAddress = supernode) {
        val bytes = encodeToUDPMessage(message, type).toByteArray()
        udp.send(DatagramPacket(bytes, bytes.size, to))
    }

    fun receive(): Received {
        val packet = DatagramPacket(ByteArray(2048), 2048)
        udp.receive(packet)
        // The !! makes an unknown type byte throw.
        return Received(PacketType.fromValue(packet.data[0].toUByte())!!, packet.data.copyOfRange(1, packet.length),
            packet.socketAddress as InetSocketAddress)
    }

    /** the next packet of that type; other packets are skipped */
    fun receive(type: PacketType): Received {
        // Each skipped packet is another receive, and each receive can time out after 10 seconds.
        while (true) receive().let { if (it.type == type) return it }
    }

    /** the next Data frame, decrypted, with where it came from */
    fun receiveFrame(): Pair<ByteArray, InetSocketAddress> {
        val received = receive(PacketType.Data)
        return aes.decrypt(SDLData.parseFrom(received.body).data.toByteArray())!! to received.from
    }

    fun sendFrame(dstMac: ByteString, frame: ByteBuffer, to: InetSocketAddress = supernode) {
        // TTL is 2, and isP2P is true whenever the frame goes to anything but the supernode.
        val data = SDLData.newBuilder().setNetworkId(stub.networkId).setSrcMac(mac).setDstMac(dstMac).setTtl(2).setIsP2P(to != supernode)
            .setData(ByteString.copyFrom(aes.encrypt(frame)!!)).build()
        send(data, PacketType.Data, to)
    }

    fun sendIpPacket(dstMac: ByteString, packet: ByteArray, to: InetSocketAddress = supernode) =
        sendFrame(dstMac, formEthernetPacket(mac.toByteArray(), dstMac.toByteArray(), packet), to)

    /**
     * Standard ARP over Ethernet: EtherType 0x0806, hardware type 1, protocol 0x0800, address
     * lengths 6 and 4, with this member's MAC and IP as the sender.
     */
    fun arp(opcode: Short, dstMac: ByteArray, targetMac: ByteArray, targetIp: Int): ByteBuffer =
        ArpHdr(EthHdr(dstMac, mac.toByteArray(), 0x0806), 1, 0x0800, 6, 4, opcode, mac.toByteArray(), ip, targetMac, targetIp)
            .marshalToBytes()

    fun queryInfo(dstMac: ByteString) {
        val query = SDLQueryInfo.newBuilder().setDstMac(dstMac).build()
        // Sent with packet id 2 on the registration connection.
        tcp.getOutputStream().write(encodeToTcpMessage(query, 2, PacketType.QueryInfo).toByteArray())
    }

    fun register(dstMac: ByteString, to: InetSocketAddress) =
        send(SDLRegister.newBuilder().setNetworkId(stub.networkId).setSrcMac(mac).setDstMac(dstMac).build(), PacketType.Register, to)

    fun registerAck(dstMac: ByteString, to: InetSocketAddress) =
        send(SDLRegisterAck.newBuilder().setNetworkId(stub.networkId).setSrcMac(mac).setDstMac(dstMac).build(), PacketType.RegisterACK, to)

    fun close() {
        tcp.close(); udp.close()
    }
}

/** An IPv4 packet of size bytes from src to dst (header fields the edge reads, then a pattern). */
fun ipPacket(src: Int, dst: Int, size: Int = 60): ByteArray =
    ByteBuffer.allocate(size).put(0x45).put(0).putShort(size.toShort()).putInt(0).put(64).put(17).putShort(0)
        .putInt(src).putInt(dst).also { while (it.hasRemaining()) it.put((it.position() * 7).toByte()) }.array()
