// Stand-in for the supernode and its two NAT probe servers, which command other machines and are not
// rebuilt here: a small server on 127.0.0.1 that speaks the edge's protocol (PunchProto messages in
// the TCP and UDP framings of Packet_info.kt) for tests and the README run.
package com.brilerix.punchnet.stubs

import com.brilerix.punchnet.protobuf.PunchProto.SDLChangeNetworkCommand
import com.brilerix.punchnet.protobuf.PunchProto.SDLCommandAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLData
import com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr
import com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo
import com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak
import com.brilerix.punchnet.protobuf.PunchProto.SDLSendRegisterEvent
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbe
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbeReply
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunReply
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunRequest
import com.brilerix.punchnet.protobuf.PunchProto.SDLV4Info
import com.brilerix.punchnet.sdlan.network.EventType
import com.brilerix.punchnet.sdlan.network.NakMsgCode
import com.brilerix.punchnet.sdlan.network.PacketType
import com.brilerix.punchnet.sdlan.network.StunProbeAttr
import com.brilerix.punchnet.sdlan.network.encodeToUDPMessage
import com.brilerix.punchnet.sdlan.utils.isMultiBroadcast
import com.google.protobuf.ByteString
import com.google.protobuf.Message
import java.io.DataInputStream
import java.io.OutputStream
import java.io.StringReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import kotlin.concurrent.thread
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter

/**
 * One network 10.0.0.0/24 with networkId 1; members get 10.0.0.2, 10.0.0.3, ... up to poolSize
 * addresses. Port 0 picks a free port.
 */
class StubSupernode(
    tcpPort: Int = 0, udpPort: Int = 0, natPort1: Int = 0, natPort2: Int = 0, private val poolSize: Int = 10,
) {
    class Member(val mac: ByteString, var ip: Int, val pubKey: String, val out: OutputStream) {
        @Volatile var udp: InetSocketAddress? = null
        @Volatile var natType = 0
    }

    val networkId = 1
    val aesKey: ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
    val members = ConcurrentHashMap<ByteString, Member>()
    val pings = AtomicInteger()
    val received = CopyOnWriteArrayList<PacketType>()
    val commandAcks = CopyOnWriteArrayList<SDLCommandAck>()
    /** the StunProbe attributes the NAT servers answer; a NAT that filters a kind of probe drops it */
    val answeredProbes: MutableSet<StunProbeAttr> = ConcurrentHashMap.newKeySet<StunProbeAttr>().apply { addAll(StunProbeAttr.entries) }

    private val loopback = InetAddress.getLoopbackAddress()
    private val server = ServerSocket(tcpPort, 50, loopback)
    private val udp = DatagramSocket(InetSocketAddress(loopback, udpPort))
    private val nat1 = DatagramSocket(InetSocketAddress(loopback, natPort1))
    private val nat2 = DatagramSocket(InetSocketAddress(loopback, natPort2))
    /** answers the probes that ask for a reply from another address */
    private val natOther = DatagramSocket(InetSocketAddress(loopback, 0))
    private val nextIp = AtomicInteger(0x0A000002)

    val tcpPort get() = server.localPort
    val udpPort get() = udp.localPort
    val natPort1 get() = nat1.localPort
    val natPort2 get() = nat2.localPort

    fun start(): StubSupernode {
        thread(isDaemon = true, name = "stub-tcp") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "stub-member") { serveMember(client) }
            }
        }
        thread(isDaemon = true, name = "stub-udp") { receiveUdp(udp) { packet, type, body -> onUdp(packet, type, body) } }
        for (nat in listOf(nat1, nat2)) {
            thread(isDaemon = true, name = "stub-nat") { receiveUdp(nat) { packet, type, body -> onProbe(nat, packet, type, body) } }
        }
        return this
    }

    fun close() {
        listOf(server, udp, nat1, nat2, natOther).forEach { it.close() }
    }

    /** Moves a member to another address of the network, with the network key: command type 1. */
    fun changeNetwork(mac: ByteString, ip: Int) {
        val member = members.getValue(mac)
        member.ip = ip
        val command = SDLChangeNetworkCommand.newBuilder().setDevAddr(devAddr(member)).setAesKey(encryptedKey(member)).build()
        command(mac, 1, command.toByteArray())
    }

    fun command(mac: ByteString, type: Byte, body: ByteArray) = sendTcp(members.getValue(mac), PacketType.Command, byteArrayOf(type) + body)

    private fun serveMember(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        var member: Member? = null
        try {
            while (true) {
                val length = input.readUnsignedShort()
                input.readInt()
                val type = PacketType.fromValue(input.readUnsignedByte().toUByte()) ?: continue
                val payload = ByteArray(length - 5).also { input.readFully(it) }
                received += type
                when (type) {
                    PacketType.RegisterSuper -> member = register(SDLRegisterSuper.parseFrom(payload), out)
                    PacketType.Ping -> { pings.incrementAndGet(); send(out, PacketType.Pong, null) }
                    PacketType.QueryInfo -> member?.let { queryInfo(it, SDLQueryInfo.parseFrom(payload).dstMac) }
                    PacketType.CommandACK -> commandAcks += SDLCommandAck.parseFrom(payload)
                    else -> {}
                }
            }
        } catch (e: Exception) {
            client.close()
            member?.let { members.remove(it.mac) }
        }
    }

    private fun register(request: SDLRegisterSuper, out: OutputStream): Member? {
        val mac = request.devAddr.mac
        val ip = members[mac]?.ip ?: nextIp.getAndIncrement()
        if (ip - 0x0A000002 >= poolSize) {
            val nak = SDLRegisterSuperNak.newBuilder().setErrorCode(NakMsgCode.NoIPAddress.code.toInt())
                .setErrorMessage("no address left in the network").build()
            send(out, PacketType.RegisterSuperNAK, nak)
            return null
        }
        val member = Member(mac, ip, request.pubKey, out)
        members[mac] = member
        val ack = SDLRegisterSuperAck.newBuilder().setDevAddr(devAddr(member)).setAesKey(encryptedKey(member)).build()
        send(out, PacketType.RegisterSuperACK, ack)
        return member
    }

    private fun queryInfo(asker: Member, dstMac: ByteString) {
        val peer = members[dstMac] ?: return
        val peerUdp = peer.udp ?: return
        val info = SDLV4Info.newBuilder().setPort(peerUdp.port).setV4(ByteString.copyFrom(peerUdp.address.address))
            .setNatType(peer.natType).build()
        send(asker.out, PacketType.PeerInfo, SDLPeerInfo.newBuilder().setDstMac(dstMac).setV4Info(info).build())
        val askerUdp = asker.udp ?: return
        val event = SDLSendRegisterEvent.newBuilder().setDstMac(asker.mac).setNatIp(ipToInt(askerUdp.address))
            .setNatPort(askerUdp.port).setNatType(asker.natType).build()
        sendTcp(peer, PacketType.Event, byteArrayOf(EventType.SendRegister.code) + event.toByteArray())
    }

    private fun onUdp(packet: DatagramPacket, type: PacketType, body: ByteArray) {
        received += type
        when (type) {
            PacketType.StunRequest -> {
                val request = SDLStunRequest.parseFrom(body)
                members[request.mac]?.let { it.udp = packet.socketAddress as InetSocketAddress; it.natType = request.natType }
                val reply = encodeToUDPMessage(SDLStunReply.newBuilder().setCookie(request.cookie).build(), PacketType.StunReply)
                sendUdp(udp, reply, packet.socketAddress as InetSocketAddress)
            }
            PacketType.Data -> {
                // relayed frames are marked as not peer-to-peer
                val data = SDLData.parseFrom(body).toBuilder().setIsP2P(false).build()
                val relayed = encodeToUDPMessage(data, PacketType.Data)
                val targets = if (isMultiBroadcast(data.dstMac)) members.values.filter { it.mac != data.srcMac }
                else listOfNotNull(members[data.dstMac])
                targets.mapNotNull { it.udp }.forEach { sendUdp(udp, relayed, it) }
            }
            else -> {}
        }
    }

    private fun onProbe(nat: DatagramSocket, packet: DatagramPacket, type: PacketType, body: ByteArray) {
        if (type != PacketType.StunProbe) return
        val probe = SDLStunProbe.parseFrom(body)
        val attr = StunProbeAttr.entries.getOrNull(probe.attr) ?: return
        if (attr !in answeredProbes) return
        val seen = packet.socketAddress as InetSocketAddress
        val reply = SDLStunProbeReply.newBuilder().setCookie(probe.cookie).setPort(seen.port).setIp(ipToInt(seen.address)).build()
        sendUdp(if (attr == StunProbeAttr.None) nat else natOther, encodeToUDPMessage(reply, PacketType.StunProbeReply), seen)
    }

    private fun devAddr(member: Member): SDLDevAddr =
        SDLDevAddr.newBuilder().setNetworkId(networkId).setMac(member.mac).setNetAddr(member.ip).setNetBitLen(24).build()

    private fun encryptedKey(member: Member): ByteString {
        val key = PEMParser(StringReader(member.pubKey)).use { JcaPEMKeyConverter().getPublicKey(it.readObject() as SubjectPublicKeyInfo) }
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        return ByteString.copyFrom(cipher.doFinal(aesKey))
    }

    private fun sendTcp(member: Member, type: PacketType, payload: ByteArray) = write(member.out, type, payload)

    private fun send(out: OutputStream, type: PacketType, message: Message?) = write(out, type, message?.toByteArray() ?: ByteArray(0))

    /** 2-byte length (id + type + payload), 4-byte packet id, 1-byte type, payload */
    private fun write(out: OutputStream, type: PacketType, payload: ByteArray) {
        val frame = ByteBuffer.allocate(7 + payload.size).putShort((5 + payload.size).toShort()).putInt(0)
            .put(type.id.toByte()).put(payload).array()
        synchronized(out) { out.write(frame) }
    }

    private fun sendUdp(socket: DatagramSocket, message: List<Byte>, to: InetSocketAddress) {
        val bytes = message.toByteArray()
        runCatching { socket.send(DatagramPacket(bytes, bytes.size, to)) }
    }

    private fun receiveUdp(socket: DatagramSocket, handle: (DatagramPacket, PacketType, ByteArray) -> Unit) {
        while (!socket.isClosed) {
            val packet = DatagramPacket(ByteArray(2048), 2048)
            if (runCatching { socket.receive(packet) }.isFailure) break
            if (packet.length < 1) continue
            val type = PacketType.fromValue(packet.data[0].toUByte()) ?: continue
            runCatching { handle(packet, type, packet.data.copyOfRange(1, packet.length)) }
        }
    }

    private fun ipToInt(address: InetAddress) = ByteBuffer.wrap(address.address).int

    companion object {
        /** README: the stub on the addresses the app is pointed at (tcp/udp 1265, NAT servers 18083 and 18084). */
        @JvmStatic fun main(args: Array<String>) {
            val stub = StubSupernode(1265, 1265, 18083, 18084).start()
            println("stub supernode on 127.0.0.1: tcp ${stub.tcpPort}, udp ${stub.udpPort}, nat ${stub.natPort1} and ${stub.natPort2}")
            Thread.currentThread().join()
        }
    }
}
