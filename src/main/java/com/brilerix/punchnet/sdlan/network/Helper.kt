/*
 * Handles the node's peer-to-peer traffic: decoding incoming DATA, REGISTER, REGISTER ACK and
 * peer-info packets, choosing where outgoing frames go, and answering supernode commands and
 * events. Peers move through two maps on the node: an entry enters pendingPeers when a REGISTER is
 * sent or a query starts, and moves to knownPeers once a REGISTER ACK confirms the direct path.
 * Outgoing frames go straight to a known peer's socket while its last P2P contact is recent
 * enough; otherwise they go to the supernode and a throttled peer query starts. Timestamps are
 * whole epoch seconds throughout. REGISTER traffic is sent only when P2P is allowed and the AES
 * context is authorized.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.toByteString
import com.brilerix.punchnet.protobuf.PunchProto.SDLChangeNetworkCommand
import com.brilerix.punchnet.protobuf.PunchProto.SDLCommandAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLData
import com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo
import com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegister
import com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck
import com.brilerix.punchnet.protobuf.PunchProto.SDLSendRegisterEvent
import com.brilerix.punchnet.sdlan.config.EtherType
import com.brilerix.punchnet.sdlan.config.SDLanConfig
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.utils.isMultiBroadcast
import com.brilerix.punchnet.sdlan.utils.macToString
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Entry point for a DATA packet; a parse failure is logged and the packet is dropped.
 */
suspend fun handlePacketData(scope: CoroutineScope, node: Node, body: ByteBuffer, senderSock: SDLanSock) {
    val data = try {
        SDLData.parseFrom(body)
    } catch (e: Exception) {
        TerminalLogger.errorf { "failed to decode DATA: $e" }
        return
    }

    // 检查是否是P2P数据包
    if (data.isP2P) {
        TerminalLogger.debugf { "[P2P] Rx data from $senderSock" }
        // The registration check is launched on the scope and not awaited, so the payload below is
        // handled at the same time as any REGISTER exchange with the sender.
        scope.async { // 异步处理
            checkPeerRegistrationNeeded(
                node,
                false,  // not from supernode
                data.srcMac,
                NatType.NoNat,
                senderSock
            )
        }
    } else {
        TerminalLogger.debugf { "[PsP] Rx data from ${macToString(data.srcMac)} via $senderSock" }
    }
    // fromSN is the inverse of isP2P: a packet not marked P2P is treated as relayed by the
    // supernode.
    handleTunPacket(node, senderSock, !data.isP2P, data)
}

suspend fun handleTunPacket(node: Node, senderSock: SDLanSock, fromSN: Boolean, data: SDLData) {
    val cipherData = data.data
    // 解密数据
    val decryptedData = node.aes.decrypt(cipherData.toByteArray()) ?: run {
        TerminalLogger.errorf { "error to decrypt data" }
        return
    }

    TerminalLogger.debugf { "handle data from net" }
    // 将数据写入到 vpn 网卡
    node.iface?.handleDataFromNet(node, decryptedData)
}

fun handlePacketRegisterACK(node: Node, body: ByteBuffer, senderSock: SDLanSock) {
    val ack = try {
        SDLRegisterAck.parseFrom(body)
    } catch (e: Exception) {
        TerminalLogger.errorf { "failed to decode REGISTERACK: $e" }
        return
    }
    // A multicast REGISTER ACK carrying our own source MAC is our own registration echoed back, so
    // it must not promote anything.
    if (isMultiBroadcast(ack.dstMac) && ack.srcMac == node.mac) {
        TerminalLogger.debugf { "skip register from self" }
        return
    }
    TerminalLogger.infof { "Rx REGISTERACK from ${macToString(ack.srcMac)} [$senderSock] to ${macToString(ack.dstMac)}" }
    peerSetP2PConfirmed(node, ack.srcMac, senderSock)
}

/**
 * Confirms a direct path. It needs a pending entry; an ACK from a MAC that is not pending is only
 * logged. If the MAC is already known, the existing known entry is kept and only its socket and
 * times are refreshed; the removed pending entry is dropped.
 */
fun peerSetP2PConfirmed(node: Node, mac: ByteString, sock: SDLanSock) {
    val peer = node.pendingPeers.remove(mac) ?: run {
        TerminalLogger.errorf { "failed to find sender in pending peers: $sock" }
        return
    }
    val epoch = System.currentTimeMillis() / 1000
    if (!node.knownPeers.containsKey(mac)) {
        node.knownPeers[mac] = peer // 从 pending 移入 known
    }
    node.knownPeers[mac]?.sock = sock
    node.knownPeers[mac]?.lastP2P?.set(epoch)
    node.knownPeers[mac]?.lastSeen?.set(epoch)
    TerminalLogger.debugf { "P2P connection established: ${macToString(mac)} [$sock]" }
    TerminalLogger.debugf { "===> new Peer: ${macToString(mac)} -> $sock" }
}

/**
 * Replies to a peer's REGISTER with an ACK and then makes sure we register back. Unauthorized
 * nodes drop it before parsing.
 */
suspend fun handlePacketRegister(node: Node, body: ByteBuffer, senderSock: SDLanSock) {
    if (!node.aes.isAuthorized) {
        TerminalLogger.errorf { "drop register due to not authorized" }
        return
    }
    val register = try {
        SDLRegister.parseFrom(body)
    } catch (e: Exception) {
        TerminalLogger.errorf { "failed to parse REGISTER: $e" }
        return
    }

    // 不需要处理自己广播的注册
    if (isMultiBroadcast(register.dstMac) && register.srcMac == node.mac) {
        TerminalLogger.debugf { "skip register from self" }
        return
    }

    TerminalLogger.infof { "[P2P] Rx REGISTER from $senderSock, deleting from pending" }
    // 从 pending → regular
    val natType = node.pendingPeers.remove(register.srcMac)?.natType ?: NatType.Invalid
    sendRegisterACK(node, senderSock, register)
    checkPeerRegistrationNeeded(node, false, register.srcMac, natType, senderSock)
}

/**
 * The ACK is addressed back to the REGISTER's source MAC and sent to the socket the REGISTER came
 * from.
 */
suspend fun sendRegisterACK(node: Node, sender: SDLanSock, reg: SDLRegister) {
    if (!node.config.allowP2P) {
        TerminalLogger.debugf { "Skipping REGISTER ACK as P2P is not allowed" }
        return
    }
    sendToSock(
        node, encodeToUDPMessage(
            SDLRegisterAck.newBuilder().setNetworkId(node.networkID.get()).setSrcMac(node.deviceConfig.mac)
                .setDstMac(reg.srcMac).build(), PacketType.RegisterACK
        ), sender
    )
}

/**
 * An unknown MAC starts registration. For a known peer, a non-supernode sighting refreshes
 * lastP2P. The socket is rechecked only when the peer has not been seen for more than 3 seconds,
 * so frequent packets cause no extra work.
 */
suspend fun checkPeerRegistrationNeeded(
    node: Node,
    fromSN: Boolean,
    srcMac: ByteString,
    remoteNat: NatType,
    peerSock: SDLanSock
) {

    // 查找已知节点
    val peer = node.knownPeers[srcMac] ?: run {
        TerminalLogger.debugf { "not found in known, send REGISTER to peer" }
        registerWithNewPeer(node, srcMac, remoteNat, peerSock, System.currentTimeMillis() / 1000)
        return
    }

    val now = System.currentTimeMillis() / 1000
    if (!fromSN) {
        peer.lastP2P.set(now) // 更新 P2P 通信时间
    }

    // 检查地址族是否一致
    if (peerSock.family != peer.sock.family) {
        TerminalLogger.errorf { "family changed, just ignore it" }
        return
    }

    // 检查是否需要更新注册（超过 3 秒未见）
    if (now - peer.lastSeen.get() > 3) {
        checkKnownPeerSockChanged(node, fromSN, srcMac, peerSock, now)
    }
}

/**
 * Runs only after the 3-second gap above. A changed address from a direct sighting drops the known
 * entry and re-registers at the new address, keeping the stored NAT type. A supernode-relayed
 * sighting with a different address changes nothing.
 */
suspend fun checkKnownPeerSockChanged(
    node: Node,
    fromSN: Boolean,
    srcMac: ByteString,
    peerSock: SDLanSock,
    now: Long
) {
    // 非广播地址才检查
    if (isMultiBroadcast(srcMac)) return

    val peer = node.knownPeers[srcMac] ?: return

    // 检查套接字是否改变
    if (!peerSock.is_equal(peer.sock)) {
        if (!fromSN) {
            TerminalLogger.infof { "peer changed: $srcMac: ${peer.sock} -> $peerSock" }
            val natType = peer.natType
            node.knownPeers.remove(srcMac)
            registerWithNewPeer(node, srcMac, natType, peerSock, now)
        }
    } else {
        peer.lastSeen.set(now) // 更新最后见到时间
    }
}

/**
 * An existing pending entry only has its socket and lastSeen updated, with no new REGISTER, so
 * repeated sightings while waiting for an ACK send nothing more.
 */
suspend fun registerWithNewPeer(node: Node, mac: ByteString, remoteNat: NatType?, peerSock: SDLanSock, now: Long) {

    val peer = node.pendingPeers[mac]
    if (peer != null) {
        peer.sock = peerSock
        peer.lastSeen.set(now)
        return
    }

    TerminalLogger.debugf { "===> new pending: ${macToString(mac)} => $peerSock" }
    val newEdgePeer = EdgePeer(
        netAddr = 0,
        netBitLen = node.deviceConfig.ip.netBitLen,
        sock = peerSock,
        ipv6Info = null,
        current = now
    )
    // The entry must be in pendingPeers before sendRegister, because the REGISTER ACK handler
    // looks it up there to promote it.
    node.pendingPeers[mac] = newEdgePeer
    node.pendingPeers[mac]?.lastSeen?.set(now) // 设置最后见到时间

    sendRegister(node, remoteNat, peerSock, mac)
    // Besides the direct REGISTER, a broadcast REGISTER goes to the multicast socket so peers on
    // the local segment can also answer.
    registerWithLocalPeers(node)
}

suspend fun registerWithLocalPeers(node: Node) {
    // 如果配置中没有禁止多播，那么就向多播组注册
    if (!node.config.dropMulticast) {
        sendRegister(node, NatType.NoNat, node.multicastSock, SDLanConfig.BROADCASTMAC)
    }
}

/**
 * Both checks return silently, so callers cannot tell whether a REGISTER was sent.
 */
suspend fun sendRegister(node: Node, natType: NatType?, sock: SDLanSock, mac: ByteString) {
    if (!node.config.allowP2P) {
        TerminalLogger.debugf { "skipping REGISTER as p2p is disabled" }
        return
    }
    if (!node.aes.isAuthorized) {
        TerminalLogger.debugf { "skipping REGISTER as not authed" }
        return
    }
    sendToSock(
        node, encodeToUDPMessage(
            SDLRegister.newBuilder().setNetworkId(node.networkID.get()).setSrcMac(node.deviceConfig.mac)
                .setDstMac(mac).build(), PacketType.Register
        ), sock
    )
}

/**
 * size counts toward the traffic statistics only; content is sent as given.
 */
suspend fun sendPacketToNet(node: Node, dstmac: ByteString, content: List<Byte>, size: Long) {
    val senderSock = findPeerDestination(node, dstmac, size)
    TerminalLogger.debugf { "send PACKET to $senderSock" }
    sendToSock(node, content, senderSock)
}

/**
 * Picks the next hop. Broadcast and multicast go to the supernode. A known peer is used directly
 * while the time since its last P2P contact is under half its timeout; for example, a timeout of
 * 60 allows fewer than 30. A peer past that window is removed from knownPeers and the frame goes
 * to the supernode.
 */
suspend fun findPeerDestination(node: Node, dstmac: ByteString, size: Long): SDLanSock {
    var senderSock: SDLanSock
    var sentByPeer = false
    var sentBySupernode = false

    if (isMultiBroadcast(dstmac)) {
        // 广播地址 → 直接发送到超级节点
        node.stats.txSup.addAndGet(size)
        node.stats.txBroadcast.addAndGet(size)
        senderSock = node.config.supernode
        sentBySupernode = true
    } else {
        // 单播地址 → 查找对等节点
        val peer = node.knownPeers[dstmac]

        if (peer != null) {
            val since = System.currentTimeMillis() / 1000 - peer.lastP2P.get()

            if (since < peer.timeout / 2) {
                node.stats.txP2P.addAndGet(size)
                senderSock = peer.sock
                sentByPeer = true
            } else {
                TerminalLogger.warning { "last p2p is too old, deleting from known hosts" }
                node.knownPeers.remove(dstmac)
                node.stats.txSup.addAndGet(size)
                senderSock = node.config.supernode
            }
        } else {
            node.stats.txSup.addAndGet(size)
            senderSock = node.config.supernode
        }
    }

    // 单播且未经 P2P 发送时才触发 peer 查询
    if (!sentByPeer && !sentBySupernode) {
        TerminalLogger.debugf { "check_query_peer_info" }
        checkQueryPeerInfo(node, dstmac)
    }

    return senderSock
}

/**
 * Throttles queries per destination: an existing pending entry is queried again only when more
 * than 5 seconds have passed since the last query; otherwise the call returns without sending.
 */
suspend fun checkQueryPeerInfo(node: Node, dstmac: ByteString) {
    val now = System.currentTimeMillis() / 1000

    val peer = node.pendingPeers[dstmac]
    if (peer != null) {
        if (now - peer.lastSentQuery.get() > 5) {
            peer.lastSentQuery.set(now)
        } else {
            return
        }
    } else {
        // Placeholder IPv4 socket with port 0, held until a PEERINFO reply replaces it in
        // handlePacketPeerInfo.
        val newPeer = SDLanSock(IPFamily.IPV4, 0, ByteArray(4))
        val newEdgePeer = EdgePeer(
            netAddr = 0,
            netBitLen = node.deviceConfig.ip.netBitLen,
            sock = newPeer,
            ipv6Info = null,
            current = now
        )
        node.pendingPeers[dstmac] = newEdgePeer
    }
    TerminalLogger.debugf { "send query for ${macToString(dstmac)}" }
    registerWithLocalPeers(node)
    sendQueryPeer(node, dstmac)
}

/**
 * Queries go over the supernode TCP connection with a fresh packet ID, unlike REGISTER traffic,
 * which is encoded as UDP.
 */
suspend fun sendQueryPeer(node: Node, dstmac: ByteString) {
    if (!node.aes.isAuthorized) {
        TerminalLogger.errorf { "not authed for send query" }
        return
    }
    val buf = encodeToTcpMessage(
        msg = SDLQueryInfo.newBuilder().setDstMac(dstmac).build(),
        packetID = node.getNextPacketID(),
        packetType = PacketType.QueryInfo
    )
    node.getToSocket().send(buf.toByteArray())
}

/**
 * Writes destination MAC, source MAC and a two-byte IPv4 EtherType in network order, then the
 * payload. After flip the limit is 14 + data.size; with 100 payload bytes, for example, capacity
 * is 118 and the limit is 114.
 */
fun formEthernetPacket(srcmac: ByteArray, dstmac: ByteArray, data: ByteArray): ByteBuffer {
    // 创建 ByteBuffer，大小为数据大小 + 18 字节
    val buffer =
        ByteBuffer.allocate(data.size + 18).order(ByteOrder.BIG_ENDIAN) // 使用大端字节序（网络字节序）
    buffer.put(dstmac)

    // 添加源 MAC 地址
    buffer.put(srcmac)

    // 添加以太网类型（IP = 0x0800）
    buffer.putShort(EtherType.IPV4) // 0x0800 表示 IP

    // 添加数据
    buffer.put(data)

    // 准备读出缓冲区
    buffer.flip()
    return buffer
}

/**
 * Builds an ARP request frame broadcast to all-FF, encrypts it, and sends it as a P2P DATA packet
 * to the broadcast MAC, which findPeerDestination routes to the supernode.
 */
suspend fun sendArpRequest(node: Node, queryip: Int) {
    println(1)
    // 构造一个 ARP 请求以太网帧，目标 MAC 为广播地址（全FF）
    val srcmac = node.mac.toByteArray()
    val ipinetaddr = node.deviceConfig.ip.netAddr
    // 创建 ARP 包
    val arpbufsize = 64
    val buffer = ByteBuffer.allocate(arpbufsize).order(ByteOrder.BIG_ENDIAN) // 使用大端字节序（网络字节序）
    buffer.put(ByteArray(6) { 0xFF.toByte() }) // 目标 Mac 广播地址
    buffer.put(srcmac)
    println(2)
    buffer.putShort(EtherType.ARP)
    buffer.putShort(EtherType.HWTYPE_ETH) //硬件类型 以太网
    buffer.putShort(EtherType.IPV4) //协议类型 IPv4
    buffer.put(0x06.toByte())        //硬件地址长度
    buffer.put(0x04.toByte())        //协议地址长度
    buffer.putShort(EtherType.ARP_REQUEST) //ARP请求1 响应2
    buffer.put(srcmac)              //出发方MAC
    buffer.putInt(ipinetaddr)            //触发方IP
    buffer.put(ByteArray(6))         //目标MAC地址 空
    buffer.putInt(queryip)                //查询IP地址
    // The fields written total 42 bytes (14-byte Ethernet header plus 28-byte ARP body), so after
    // flip only those 42 of the 64 allocated bytes are encrypted.
    buffer.flip()
    println(3)
    // remaining is read before encryption, so the statistics count the plaintext length (42), not
    // the ciphertext or encoded packet size.
    val remaining = buffer.remaining()
    println(3.1)
    val encrypt = node.aes.encrypt(buffer)
    println(3.2)
    println(4)
    val encryptdata = encrypt?.toByteString()
    // If encryption returns null, nothing is sent.
    if (encryptdata != null) {
        val sdldata = SDLData.newBuilder().setIsP2P(true).setNetworkId(node.networkID.get()).setTtl(2)
            .setSrcMac(srcmac.toByteString()).setDstMac(SDLanConfig.BROADCASTMAC).setData(encryptdata).build()

        println(5)
        val packet = encodeToUDPMessage(sdldata, PacketType.Data)
        sendPacketToNet(node, SDLanConfig.BROADCASTMAC, packet, remaining.toLong())
    }
    println(6)
}

/**
 * Always answers with a CommandACK. Status is false for an unknown command type, or when parsing
 * or joinNetwork throws; the catch covers both.
 */
suspend fun handleTcpCommand(node: Node, cmdtype: Byte, cmdprotobuf: ByteArray) {
    // 1 is the change-network command, the only command there is
    val ack = if (cmdtype == 1.toByte()) {
        try {
            val command = SDLChangeNetworkCommand.parseFrom(cmdprotobuf)
            joinNetwork(node, command.devAddr, command.aesKey)
            SDLCommandAck.newBuilder().setStatus(true).build()
        } catch (e: Exception) {
            TerminalLogger.errorf { "failed to decode change network command: $e" }
            SDLCommandAck.newBuilder().setStatus(false).setMessage("invalid command").build()
        }
    } else {
        SDLCommandAck.newBuilder().setStatus(false).setMessage("unknown command $cmdtype").build()
    }
    node.getToSocket().send(encodeToTcpMessage(ack, node.getNextPacketID(), PacketType.CommandACK).toByteArray())
}

suspend fun handlePacketPeerInfo(node: Node, content: ByteArray) {
    val info = try {
        SDLPeerInfo.parseFrom(content)
    } catch (e: Exception) {
        TerminalLogger.errorf { "failed to decode peer info: $e" }
        return
    }
    // PEERINFO for the broadcast MAC is ignored; only unicast peers get an address.
    if (info.dstMac == SDLanConfig.BROADCASTMAC) {
        return
    }
    val natType = NatType.fromUByte(info.v4Info.natType.toUByte())

    // 查找待处理对等端
    val peer = node.pendingPeers[info.dstMac]
    // Only MACs still pending (queried and not yet confirmed) are updated; replies for other MACs
    // are logged and dropped.
    if (peer == null) {
        TerminalLogger.debugf { "Rx PEERINFO unknown peer: ${macToString(info.dstMac)}" }
        return
    }

    // 更新对等端套接字地址信息
    peer.sock = SDLanSock(
        family = IPFamily.IPV4, port = info.v4Info.port, ip = info.v4Info.v4.toByteArray()
    )
    peer.natType = natType

    TerminalLogger.debugf { "Rx PEERINFO for ${macToString(info.dstMac)} is at ${peer.sock}" }

    // The REGISTER goes to the address the supernode reported, and the pending entry waits for its
    // ACK.
    sendRegister(node, natType, peer.sock, info.dstMac)
}

suspend fun handleTcpEvent(node: Node, event: EventType, cmdprotobuf: ByteArray) {
    when (event) {
        EventType.SendRegister -> {
            val event = try {
                SDLSendRegisterEvent.parseFrom(cmdprotobuf)
            } catch (e: Exception) {
                TerminalLogger.errorf { "failed to decode SendRegisterEvent: $e" }
                return
            }
            // A supernode-requested registration is treated as a direct sighting, so a known
            // peer's lastP2P is refreshed too.
            checkPeerRegistrationNeeded(
                node,
                false, // not from supernode
                event.dstMac,
                remoteNat = NatType.fromUByte(event.natType.toUByte()),
                peerSock = SDLanSock(
                    family = IPFamily.IPV4, // 假设是 IPv4
                    port = event.natPort.toInt(),
                    ip = ipInt2ByteArray(event.natIp.toInt())
                )
            )
        }

        else -> {
            TerminalLogger.warning { "unhandled event: $event" }
        }
    }
}

/**
 * Splits an Int into four bytes, most significant first; for example, 0x0A000001 gives [10, 0, 0,
 * 1]. Negative values work too, since ushr and the mask take each byte.
 */
fun ipInt2ByteArray(ip: Int): ByteArray {
    return byteArrayOf(
        ((ip ushr 24) and 0xFF).toByte(),  // 最高字节
        ((ip ushr 16) and 0xFF).toByte(),  // 次高字节
        ((ip ushr 8) and 0xFF).toByte(),   // 次低字节
        (ip and 0xFF).toByte()             // 最低字节
    )
}
