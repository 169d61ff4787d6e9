/*
 * Holds one SD-LAN client's runtime state: packet and network counters, login token, RSA/AES keys,
 * peer maps, UDP and multicast sockets, detected NAT type and the channels toward the supernode.
 * The companion keeps one shared instance, so initialize must run before getInstance, and release
 * clears it for the next start. probeNatType runs up to four STUN probes through
 * _sendAndWaitForProbeReply. Each probe registers a reply channel under a cookie in
 * natProbeCookie, sends over udpSockV4 and waits up to five seconds. Heartbeats go through
 * _sendDataToSocket, which forwards them to toSocket only once aes reports the node as authorized.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbe
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbeReply
import com.brilerix.punchnet.protobuf.PunchProto.SDLStunRequest
import com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info
import com.brilerix.punchnet.sdlan.config.SDLanMulticastConfig
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.utils.AES
import com.brilerix.punchnet.sdlan.utils.RSA
import com.brilerix.punchnet.sdlan.utils.UniqueNodeID
import com.brilerix.punchnet.sdlan.utils.generateRandomMAC
import java.net.SocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

class Node private constructor(
    val packetID: AtomicInteger,          // 内部流: 打洞事务、心跳
    val networkID: AtomicInteger,
    var token: String,       // 服务器登录token

    val deviceConfig: DeviceConfig,
    var iface: Iface?,

    val rsa: RSA,         // login 参数生成
    val aes: AES,

    val config: NodeConfig,
    val pendingPeers: PeerMap, // 待选节点列表：要么有地址要打洞，要么通过 supernode 转发
    val knownPeers: PeerMap, // 已知集群内 peer 列表

    val outerIPV4: AtomicInteger,  // 动态更新
    val udpSockV4: SDLanSocket,
    val udpSockMulticast: SDLanSocket?,
    val multicastSock: SDLanSock,
    val stats: NodeStats,

    private var toSocket: SendChannel<ByteArray>,        // 处理向 supernode 的通信
    private val startStopChannel: SendChannel<StartStopChanInfo>,
    val mac: ByteString = generateRandomMAC(),
    var nat_type: NatType = NatType.Invalid, // 物理网卡所在的 nat 网关
    val natProbeCookie: NatProbeCookie = NatProbeCookie(),
) {
    /**
     * Builds a fresh node: packetID starts at 1, networkID and outerIPV4 at 0, both peer maps
     * empty, and a multicast socket on the fixed multicast port and group.
     */
    private constructor(
        config: NodeConfig,
        v4Sock: SDLanSocket,
        multicastSock: SDLanSocket?,
        token: String,
        rsa: RSA,
        iface: Iface,
        toSocket: SendChannel<ByteArray>,
        startStopChannel: SendChannel<StartStopChanInfo>,
    ) : this(
        packetID = AtomicInteger(1),
        networkID = AtomicInteger(0),
        token = token,
        deviceConfig = DeviceConfig(config.mtu),
        iface = iface,
        rsa = rsa,
        aes = AES.getAES(),
        config = config,
        pendingPeers = PeerMap(),
        knownPeers = PeerMap(),
        outerIPV4 = AtomicInteger(0),
        udpSockV4 = v4Sock,
        udpSockMulticast = multicastSock,
        multicastSock = SDLanSock(
            IPFamily.IPV4, SDLanMulticastConfig.MULTICAST_PORT, SDLanMulticastConfig.MULTICAST_V4
        ),
        stats = NodeStats(),
        toSocket = toSocket,
        startStopChannel = startStopChannel,
    ) {
        // Runs after the primary constructor, so mac already holds its randomly generated default
        // and deviceConfig gets that same value.
        deviceConfig.mac = mac
    }

    companion object {

        // 存储 Node 的单例实例
        private var instance: Node? = null

        // 初始化或获取 Node 的单例实例
        @Synchronized
        fun initialize(
            config: NodeConfig,
            v4Sock: SDLanSocket,
            multicastSock: SDLanSocket?,
            token: String,
            rsa: RSA,
            iface: Iface,
            toSocket: SendChannel<ByteArray>,
            startStopChannel: SendChannel<StartStopChanInfo>,
        ): Node {
            // Only the first call builds a node. Later calls return the existing instance and
            // ignore their arguments until release clears it.
            if (instance == null) {
                instance =
                    Node(
                        config = config,
                        v4Sock = v4Sock,
                        multicastSock = multicastSock,
                        token = token,
                        rsa = rsa,
                        iface = iface,
                        toSocket = toSocket,
                        startStopChannel = startStopChannel,
                    )
            }
            return instance!!
        }

        // 停止后释放单例，下次 initialize 用新的参数重新创建
        @Synchronized
        fun release(node: Node) {
            // The identity check means releasing an old node cannot clear a newer instance created
            // after it.
            if (instance === node) instance = null
        }

        // 获取 Node 的单例实例
        fun getInstance(): Node {
            // Not synchronized. It throws before the first initialize and after release.
            return instance ?: throw IllegalStateException("Node is not initialized")
        }
    }

    // 获取下一个 packetID
    fun getNextPacketID(): Int {
        // Returns the value before incrementing, so the first call on a new node returns 1 and the
        // next returns 2.
        return packetID.getAndAdd(1)
    }

    fun getToSocket(): SendChannel<ByteArray> {
        return toSocket
    }

    /**
     * Later sends pick up the replacement, because _sendDataToSocket reads the channel through
     * getToSocket on each call.
     */
    fun setToSocket(toSocket: SendChannel<ByteArray>) {
        this.toSocket = toSocket
    }

    fun getStartStopChannel(): SendChannel<StartStopChanInfo> {
        return startStopChannel
    }

    suspend fun sendStunRequest() {
        val stunRequest =
            SDLStunRequest.newBuilder()
                    .setCookie(0)
                    .setClientId(UniqueNodeID.getUUID())
                    .setNetworkId(networkID.get())
                    .setIp(deviceConfig.ip.netAddr)
                    .setMac(mac)
                    .setNatType(nat_type.toByte().toUByte().toInt())
                    .setV6Info(SDLV6Info.getDefaultInstance())
                    .build()

        // The request goes through sendToSock to the supernode address, not through toSocket.
        sendToSock(node = this, content = encodeToUDPMessage(stunRequest, PacketType.StunRequest), sock = config.supernode)
    }

    // 通过 nat 探测服务器辅助判断自己的 natType
    // 判断自己与 stunServer 之间的 nat 网关的功能，能做什么，不能做什么
    suspend fun probeNatType() {
        // No reply from the first server within the timeout means nothing gets through, so the
        // type is Blocked.
        val reply1 = _sendAndWaitForProbeReply(StunProbeAttr.None, config.natServer1)
        if (reply1 == null) {
            nat_type = NatType.Blocked
            return
        }

        // A reported address different from the stored outerIPV4 is treated as being behind NAT.
        if (reply1.ip != outerIPV4.get()) {
            // 在 NAT 后面
            val reply2 = _sendAndWaitForProbeReply(StunProbeAttr.Peer, config.natServer1)
            // If no reply comes to the Peer probe, control falls through to the second-server
            // checks below.
            if (reply2 != null) {
                // Peer 回复，FullCone NAT
                nat_type = NatType.FullCone
                return
            }
        } else {
            // 在公网上
            val reply2 = _sendAndWaitForProbeReply(StunProbeAttr.Peer, config.natServer1)
            // On the public-address path both outcomes return here, so the later probes never run.
            nat_type = if (reply2 == null) NatType.Symmetric else NatType.NoNat // 地址不限制
            return
        }

        val reply2 = _sendAndWaitForProbeReply(StunProbeAttr.None, config.natServer2)
        if (reply2 == null) {
            nat_type = NatType.Blocked
            return
        }

        // Server 1 and server 2 saw a different external ip or port, so the mapping depends on the
        // destination.
        if (reply1.ip != reply2.ip || reply1.port != reply2.port) {
            nat_type = NatType.Symmetric
            return
        }

        val reply3 = _sendAndWaitForProbeReply(StunProbeAttr.Port, config.natServer1)
        // A reply to the Port probe gives ConeRestrict; silence gives PortRestricted.
        nat_type = if (reply3 == null) NatType.PortRestricted else NatType.ConeRestrict
    }

    /**
     * Returns null on timeout. The cookie is removed whether or not a reply arrived, so later
     * replies carrying it find no channel.
     */
    suspend fun _sendAndWaitForProbeReply(
        attr: StunProbeAttr,
        toServer: SocketAddress,
    ): SDLStunProbeReply? {

        // 创建一个 Channel 用于接收回复
        val replyChannel = Channel<SDLStunProbeReply>(capacity = 100)

        // 生成 cookie 并注册 Channel
        val cookie = natProbeCookie.addChannel(replyChannel)

        // 创建 StunProbe 消息
        val stunProbe =
            SDLStunProbe.newBuilder().setAttr(attr.ordinal)
                    .setCookie(cookie)
                    .build()

        // 编码并发送
        val message = encodeToUDPMessage(stunProbe, PacketType.StunProbe)
        // The probe bypasses toSocket and goes straight out of the IPv4 UDP socket.
        udpSockV4.send_to(message.toByteArray(), toServer)

        // 等待回复，设置超时时间为 5 秒
        val reply =
            withTimeoutOrNull(5000) { // 5 秒超时
                // Only the first reply is taken; anything else left in the buffered channel is
                // discarded with it.
                replyChannel.receive()
            }

        // 清理资源
        natProbeCookie.remove(cookie)

        return reply
    }

    /**
     * The heartbeat uses packetID 0 and no payload, and it is dropped while the node is not
     * authorized.
     */
    suspend fun ping_to_sn() {
        // 构建心跳包数据
        val data =
            encodeToTcpMessage(msg = null, packetID = 0,
                packetType = PacketType.Ping) // 空 payload，目标地址为 0
                .toByteArray()

        // 将数据发送到 socket
        _sendDataToSocket(data)
    }

    suspend fun _sendDataToSocket(message: ByteArray) {
        // 检查认证状态并决定是否放入通道
        if (aes.isAuthorized) {
            TerminalLogger.debugf { "authorized, ping to sn" }
            // send suspends the caller if the channel's buffer is full.
            getToSocket().send(message)
        } else {
            TerminalLogger.debugf { "unauthorized, not ping to sn" }
        }
    }
}
