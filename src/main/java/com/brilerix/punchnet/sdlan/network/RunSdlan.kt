/*
 * Drives one edge session. run_sdlan builds the node and its UDP sockets, writes the registration
 * to a TCP connection to the supernode, then runs concurrent child loops for TCP writing and
 * reading, pings, UDP receiving and tunnel reading. readFromSupernode splits the TCP stream into
 * length-prefixed frames; on RegisterSuperACK, joinNetwork installs the network key and address,
 * and STUN and NAT probing start. handleUdpPackets dispatches datagrams by their leading type
 * byte. Every loop is a child of one coroutineScope, so cancelling the caller ends them all; the
 * finally blocks then close the sockets, clear the AES secret and release the node, in that order.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import com.brilerix.punchnet.PunchnetServiceArgument
import com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbeReply
import com.brilerix.punchnet.sdlan.config.Arguments
import com.brilerix.punchnet.sdlan.config.RSAConfig
import com.brilerix.punchnet.sdlan.config.SDLanConfig
import com.brilerix.punchnet.sdlan.config.SDLanMulticastConfig
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.utils.RSA
import com.brilerix.punchnet.sdlan.utils.UniqueNodeID
import com.brilerix.punchnet.sdlan.utils.parseSocketAddressV4FromString
import java.io.DataInputStream
import java.io.File
import java.net.DatagramPacket
import java.net.Socket
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the edge until the coroutine is cancelled: registers with the supernode over TCP, and once
 * it hands out an address and the network key, carries tunnel packets over UDP. Everything runs in
 * scope; the sockets are closed when it is cancelled. startArg's routes are already in iface.
 */
suspend fun run_sdlan(scope: CoroutineScope, iface: IfaceTun, arguments: Arguments, startArg: PunchnetServiceArgument?) {
    // Runs before both getUUID calls below, so they see this base dir.
    UniqueNodeID.setBaseDir(arguments.baseDir)
    val rsa = RSA.getRSA()
    // The public key goes into the registration, and the private key decrypts the network key in
    // joinNetwork.
    rsa.generateKeyPair(File(arguments.baseDir, RSAConfig.BASE_DIR).path)

    // An unparsable address returns before any socket or node exists, so nothing needs cleanup;
    // the two NAT server addresses inside the config return the same way.
    val supernode = parseSocketAddressV4FromString(arguments.sn) ?: return
    val tcpAddress = parseSocketAddressV4FromString(arguments.tcp) ?: return
    val config = NodeConfig(
        baseDir = arguments.baseDir,
        name = arguments.name,
        nodeUUID = UniqueNodeID.getUUID(),
        allowRouting = arguments.allowRouting,
        dropMulticast = arguments.dropMulticast,
        allowP2P = arguments.allowP2P,
        mtu = arguments.mtu,
        tos = arguments.tos,
        registerSuperInterval = SDLanConfig.RegisterSuperInterval,
        registerTTL = arguments.registerTTL,
        localPort = arguments.localPort,
        supernode = SDLanSock(IPFamily.IPV4, supernode.port, supernode.address.address),
        natServer1 = parseSocketAddressV4FromString(arguments.nat_server1) ?: return,
        natServer2 = parseSocketAddressV4FromString(arguments.nat_server2) ?: return,
    )
    // Bound on every interface at localPort; its loop feeds handleUdpPackets and carries both
    // supernode and peer traffic.
    val udpSockV4 = SDLanSocket(scope, "0.0.0.0", arguments.localPort)
    // Only created when multicast is not dropped; it is opened with reuseAddress set on the
    // multicast port.
    val udpSockMulticast = if (arguments.dropMulticast) null else
        SDLanSocket(scope, "0.0.0.0", SDLanMulticastConfig.MULTICAST_PORT, reuseAddress = true)
    // Queue of encoded TCP frames that the node fills and the single writer coroutine below drains
    // in order; it is unlimited, so producers never suspend.
    val toSocket = Channel<ByteArray>(Channel.UNLIMITED)
    val node = Node.initialize(config, udpSockV4, udpSockMulticast, arguments.token, rsa, iface, toSocket, Channel(Channel.UNLIMITED))
    // Called only after the node exists.
    iface.doInit()

    // Created outside coroutineScope so that both the inner finally and the outer catch can reach
    // it.
    val socket = Socket()
    try {
        // coroutineScope returns only after every launched child has ended. A child that throws
        // cancels its siblings, and the exception is rethrown here.
        coroutineScope {
            try {
                // An IOException from connect or from any write below reaches the catch further
                // down.
                socket.connect(tcpAddress)
                val output = socket.getOutputStream()
                // _sendDataToSocket drops everything until the supernode has authorized us, so the
                // registration itself goes straight to the socket.
                val register = SDLRegisterSuper.newBuilder()
                    .setClientId(UniqueNodeID.getUUID())
                    .setDevAddr(SDLDevAddr.newBuilder().setMac(node.mac).build())
                    .setPubKey(rsa.getPublicKeyString())
                    .setToken(arguments.token)
                    .build()
                // Written before the writer coroutine starts, so this is always the first frame on
                // the connection.
                output.write(encodeToTcpMessage(register, node.getNextPacketID(), PacketType.RegisterSuper).toByteArray())
                // A single writer, so frames from different producers never interleave on the
                // stream.
                launch { for (message in toSocket) output.write(message) }
                // The reader gets this child's scope, so the STUN and NAT loops it starts belong
                // to the session and end with it.
                launch { readFromSupernode(this, node, DataInputStream(socket.getInputStream())) }
                // Pings the supernode every TCP_PING_TIME seconds; the delay is in milliseconds,
                // so the value is multiplied by 1000.
                launch {
                    while (true) {
                        delay(SDLanConfig.TCP_PING_TIME * 1000)
                        node.ping_to_sn()
                    }
                }
                // loop() gives a channel of datagrams that closes when the socket closes, which
                // ends the for loop in handleUdpPackets.
                launch { handleUdpPackets(this, node, udpSockV4.loop()) }
                udpSockMulticast?.let { launch { handleUdpPackets(this, node, it.loop()) } }
                // Reads packets from the tunnel device and hands them to the node; an empty read
                // waits 100 ms before retrying.
                launch {
                    while (true) {
                        val packet = iface.recv()
                        // recv gives an empty packet when nothing could be read (no tunnel yet)
                        if (packet.isEmpty()) delay(100) else iface.handleDataFromDevice(node, packet)
                    }
                }
                // Suspends until cancelled, so the session ends only when the caller is cancelled
                // or a child fails. A failing child cancels this wait too, the finally closes the
                // sockets, and the IOException is logged below because the outer context is still
                // active.
                awaitCancellation()
            } finally {
                // closing the sockets ends the readers blocked on them, so the children can end too
                withContext(NonCancellable) {
                    // Blocking socket reads don't react to cancellation, so closing the sockets is
                    // what lets those children return.
                    socket.close()
                    udpSockV4.close()
                    udpSockMulticast?.close()
                }
            }
        }
    } catch (e: java.io.IOException) {
        // closing the sockets at a stop ends their readers with an exception too
        if (currentCoroutineContext().isActive) TerminalLogger.errorf { "supernode connection failed: $e" }
    } finally {
        withContext(NonCancellable) {
            // Runs on every exit, including a failed connect, so the network key never outlives
            // the session (EdgeTest waits for isAuthorized to turn false after a stop).
            ClearAesSecret(node)()
            // its sockets are closed: the next start builds a new node
            Node.release(node)
        }
    }
}

/**
 * Each frame is a 2-byte unsigned length, a 4-byte packet id that is read and ignored, a 1-byte
 * type, then the payload. A length of 12 gives 7 payload bytes. When the supernode closes the
 * connection, readUnsignedShort throws EOFException, an IOException, which ends the session.
 */
private suspend fun readFromSupernode(scope: CoroutineScope, node: Node, input: DataInputStream) {
    while (true) {
        // length counts packet id, packet type and payload
        val length = input.readUnsignedShort()
        input.readInt()
        val packetType = PacketType.fromValue(input.readUnsignedByte().toUByte())
        // readFully blocks until the whole payload has arrived, so a frame split across TCP
        // segments is still read whole.
        val payload = ByteArray(length - 5).also { input.readFully(it) }
        when (packetType) {
            // Each ACK received starts another pair of STUN and NAT loops; both live in the
            // reader's scope.
            PacketType.RegisterSuperACK -> {
                val ack = SDLRegisterSuperAck.parseFrom(payload)
                joinNetwork(node, ack.devAddr, ack.aesKey)
                TerminalLogger.infof { "registered with supernode, network ${node.networkID.get()}" }
                scope.launch {
                    // The first STUN request goes out right away, then one every
                    // registerSuperInterval seconds.
                    while (true) {
                        node.sendStunRequest()
                        delay(node.config.registerSuperInterval * 1000L)
                    }
                }
                // Launched separately so the reader keeps reading while probing waits. Probe
                // replies arrive over UDP through handleUdpPackets, not on this stream.
                scope.launch {
                    node.probeNatType()
                    TerminalLogger.infof { "nat type: ${node.nat_type}" }
                }
            }
            // A refusal is only logged; the connection stays open and nothing retries here.
            PacketType.RegisterSuperNAK -> {
                val nak = SDLRegisterSuperNak.parseFrom(payload)
                TerminalLogger.errorf { "supernode refused: ${NakMsgCode.fromByte(nak.errorCode.toByte())} ${nak.errorMessage}" }
            }
            PacketType.PeerInfo -> handlePacketPeerInfo(node, payload)
            // The first payload byte is the event type and the rest is its body; an empty payload
            // is skipped.
            PacketType.Event -> if (payload.isNotEmpty()) {
                handleTcpEvent(node, EventType.fromByte(payload[0]), payload.copyOfRange(1, payload.size))
            }
            // The first payload byte is the command code and the rest is its argument; an empty
            // payload is skipped.
            PacketType.Command -> if (payload.isNotEmpty()) {
                handleTcpCommand(node, payload[0], payload.copyOfRange(1, payload.size))
            }
            // Pong only answers ping_to_sn and needs no handling.
            PacketType.Pong -> {}
            else -> TerminalLogger.warning { "unhandled packet from supernode: $packetType" }
        }
    }
}

/**
 * Takes the address and the network key (encrypted with our public key) that the supernode gave,
 * and rebuilds the device with them.
 */
suspend fun joinNetwork(node: Node, devAddr: SDLDevAddr, aesKey: ByteString) {
    // The key arrives encrypted with our public key, so the RSA private key from run_sdlan
    // decrypts it before AES can use it.
    node.aes.setSecret(node.rsa.decrypt(aesKey.toByteArray()))
    node.networkID.set(devAddr.networkId)
    node.deviceConfig.ip = IPSubnet(devAddr.netAddr, devAddr.netBitLen.toByte())
    node.iface?.reload_config(node.deviceConfig)
}

private suspend fun handleUdpPackets(scope: CoroutineScope, node: Node, packets: ReceiveChannel<DatagramPacket>) {
    for (packet in packets) {
        // An empty datagram has no type byte, so it is dropped.
        if (packet.length < 1) continue
        // the first byte is the packet type, the protobuf message follows
        val body = ByteBuffer.wrap(packet.data, packet.offset + 1, packet.length - 1)
        // The sender built from the datagram's source address is handed to the handlers, so peers
        // are known by the address their packets come from.
        val sender = SDLanSock(IPFamily.IPV4, packet.port, packet.address.address)
        when (PacketType.fromValue(packet.data[packet.offset].toUByte())) {
            PacketType.Data -> handlePacketData(scope, node, body, sender)
            PacketType.Register -> handlePacketRegister(node, body, sender)
            PacketType.RegisterACK -> handlePacketRegisterACK(node, body, sender)
            PacketType.StunProbeReply -> {
                // The reply goes to whichever probe is waiting on its cookie in natProbeCookie.
                val reply = SDLStunProbeReply.parseFrom(body)
                node.natProbeCookie.sendMessage(reply.cookie, reply)
            }
            // StunReply needs no handling here.
            PacketType.StunReply -> {}
            else -> TerminalLogger.warning { "unhandled udp packet from $sender" }
        }
    }
}
