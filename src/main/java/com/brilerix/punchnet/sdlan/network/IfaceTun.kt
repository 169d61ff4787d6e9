/*
 * Bridges a layer-3 TUN device and the overlay network by adding and removing Ethernet framing and
 * answering ARP locally. IP packets from the device get their destination MAC from the ARP table.
 * They are framed with an EtherType 0x0800 header and a CRC32 trailer, encrypted with the node's
 * AES state and sent as P2P SDLData messages. A packet whose MAC is unknown is parked in the ARP
 * wait list while an ARP request goes out. Inbound frames are filtered by destination MAC: ARP
 * requests for our IP are answered, ARP replies fill the table and release waiting packets, and IP
 * frames are stripped to their payload and written to the device. Inbound IP and ARP traffic
 * teaches the shared ARP table the sender MACs that outbound framing later needs.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.kotlin.toByteString
import com.brilerix.punchnet.protobuf.PunchProto.SDLData
import com.brilerix.punchnet.sdlan.config.EtherType
import com.brilerix.punchnet.sdlan.config.SDLanConfig
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.utils.ArpHdr
import com.brilerix.punchnet.sdlan.utils.EthHdr
import com.brilerix.punchnet.sdlan.utils.ipToString
import com.brilerix.punchnet.sdlan.utils.isMultiBroadcast
import com.brilerix.punchnet.sdlan.utils.macToString

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/* TUN网络设备 */
interface IfaceTun : Iface {
    /**
     * MAC cache keyed by IPv4 address, filled from inbound ARP and IP frames and read when framing
     * device packets.
     */
    val arpTable: ARPTable
    /**
     * Holds device packets whose destination MAC is still unknown until a matching ARP reply
     * arrives.
     */
    val arpWaitList: ARPWaitList

    /**
     * Device init only runs the ARP table's aging routine.
     */
    override suspend fun doInit() {
        arpTable.agingARP()
    }

    /* 
        来自TUN网络设备的数据
        TUN网络设备上进来的都是三层帧，无以太网头部
        这里需要自己从IP包里解析目标IP，填写目标IP的MAC地址后才能发送出去
     */
    override suspend fun handleDataFromDevice(node: Node, data: ByteArray) {
        //IP packet minimum size 20
        if (data.size < 20) {
            TerminalLogger.errorf { "too short ip packet" }
            return
        }
        
        if (!node.aes.isAuthorized) {
            TerminalLogger.infof { "dropping tun packet due to not authed" }
            return
        }
        //source and destination IP of the packet
        val ipBuf = ByteBuffer.wrap(data, 12, 8).order(ByteOrder.BIG_ENDIAN)
        // Bytes 12..15 and 16..19 of an IPv4 header are the source and destination addresses, read
        // big-endian as signed ints.
        val srcIP = ipBuf.int
        val destIP = ipBuf.int

        TerminalLogger.debugf { "got ${data.size} bytes from tun" }

        //Detect if routing is allowed
        if (!node.config.allowRouting) {
            //not allow network address routing
            if (srcIP != node.deviceConfig.ip.netAddr) {
                // With routing off, only packets whose source is this node's own address leave;
                // anything forwarded through it is discarded.
                TerminalLogger.infof { "dropping routed packet from tun" }
                return
            }
        }

        //Get MAC address, this is our destination MAC address
        val (mac, lookupIP) = arpTable.getMacFromIP(destIP)
        // getMacFromIP also returns the address to resolve, and the wait-list entry and ARP
        // request use that returned address rather than destIP.
        if(mac == null) {
            println("arp info is null")
            arpWaitList.addToWaitList(lookupIP, data)
            TerminalLogger.debugf { "added to wait list" }
            sendArpRequest(node, lookupIP)
            TerminalLogger.debugf { "sent arp request" }
            return
        }

        println("mac is ${macToString(mac.toByteString())}")

        //apply the ethernet header and payload
        val eth_frame = mac + node.mac.toByteArray() + byteArrayOf(0x08, 0x00) + data
        // The frame is the 6-byte destination MAC, 6-byte own MAC, EtherType 0x0800 and the IP
        // packet, followed by the CRC32 of all of that as 4 big-endian bytes (the low 32 bits of
        // the Long value); a 60-byte IP packet gives 6+6+2+60 = 74 frame bytes plus 4, so 78.
        val crc = CRC32()
        crc.update(eth_frame)
        val crc_out = crc.value.toInt()
        val crc_bytes = ByteBuffer.allocate(Integer.BYTES).putInt(crc_out).array()
        
        val encodeBuf = eth_frame+crc_bytes

        // msgSize is the plaintext length before encryption, 78 in the example above, and is
        // handed to sendPacketToNet.
        val msgSize = encodeBuf.size.toLong()

        
        // A null encryption result drops the packet without any log.
        val encryptBuf = node.aes.encrypt(encodeBuf)?: return

        //now send the data
        val destMac = mac.toByteString()
        // TTL 2 and the P2P flag are fixed for every data packet sent from this path.
        val encodedData = encodeToUDPMessage(SDLData.newBuilder()
            .setIsP2P(true)
            .setNetworkId(node.networkID.get())
            .setTtl(2)
            .setSrcMac(node.mac)
            .setDstMac(destMac)
            .setData(encryptBuf.toByteString())
            .build(),
            PacketType.Data)
        sendPacketToNet(node, destMac, encodedData, msgSize)
    }

    /*
        来自网络的数据
        ARP包在这里直接处理，IP包去掉以太网头部后写入TUN网络设备
     */
    override suspend fun handleDataFromNet(node: Node, data: ByteArray) {
        TerminalLogger.debugf { "in tun mode" }

        // The size is taken as a UInt so the length checks compare unsigned; 14 bytes is the
        // Ethernet header.
        val packetSize = data.size.toUInt()

        if (packetSize < 14u) {
            TerminalLogger.errorf { "packet size error: ${data.size}" }
            return
        }

        // Reading the header advances the buffer's position to offset 14, where ArpHdr.parseFrom
        // later continues.
        val linkbuf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)

        val (dstMac, srcMac, proto) = with(linkbuf) {
            val p1 = ByteArray(6)
            val p2 = ByteArray(6)
            get(p1)
            get(p2)
            // EtherType is read as a signed 16-bit value and then widened, so values at or above
            // 0x8000 become negative ints.
            val p3 = short.toInt()
            Triple(p1.toByteString(), p2, p3)
        }

        //check if direct to us
        if (dstMac != node.mac) {
            // Frames for another unicast MAC are dropped; multicast or broadcast destinations pass
            // through.
            if(!isMultiBroadcast(dstMac)) {
                TerminalLogger.errorf { "packet to ${macToString(dstMac)} is not direct to us" }
                return
            }
        }

        //Handle ARP packet
        if (proto == EtherType.ARP.toInt()) {
            // 42 bytes is the 14-byte Ethernet header plus a 28-byte IPv4 ARP body.
            if (packetSize < 42u) {
                TerminalLogger.errorf { "packet size error: invalid arp length" }
                return
            }
            //implement arp offload
            //get arp payload
            val ethHdr = EthHdr(dstMac.toByteArray(), srcMac, proto.toShort())
            val arp: ArpHdr = ArpHdr.parseFrom(ethHdr, linkbuf)
            
            //this is a arp request, send mac reply
            if (arp.opcode == EtherType.ARP_REQUEST) {
                TerminalLogger.debugf { "got arp request: dstmac=${macToString(dstMac)}" }
                //dstmac should be broadcast mac
                if (!dstMac.toByteArray().contentEquals(SDLanConfig.BROADCASTMAC_BYTEARRAY)) {
                    // A non-broadcast request is only logged, not rejected.
                    TerminalLogger.errorf { "arp request should be broadcast" }
                }
                //makes sure ip is right
                if (arp.dipaddr == node.deviceConfig.ip.netAddr) {
                    // Requests for other IPs get no reply; for ours, the sender's IP-to-MAC pair
                    // is learned first.
                    val macBuf = node.mac.toByteArray()
                    //Add to ARP table
                    arpTable.addToARPTable(arp.sipaddr, arp.shwaddr)
                    //reply the remote mac
                    arp.opcode = EtherType.ARP_REPLY
                    // The request is rewritten into the reply in place, so each sender field is
                    // copied out before it is overwritten: dhwaddr takes shwaddr before shwaddr
                    // becomes our MAC, and dipaddr takes sipaddr before sipaddr becomes our IP.
                    arp.dhwaddr = arp.shwaddr
                    arp.shwaddr = macBuf
                    arp.ethhdr.src = macBuf
                    arp.ethhdr.dest = arp.dhwaddr
                    //ip stuff
                    arp.dipaddr = arp.sipaddr
                    arp.sipaddr = node.deviceConfig.ip.netAddr

                    //encrypt data
                    val arpmsg = arp.marshalToBytes()
                    // If encryption fails the reply is abandoned; otherwise it goes unicast back
                    // to the requester with a reported size of 0.
                    val encmsg = node.aes.encrypt(arpmsg) ?: return
                    val encodeBuf = encmsg.toByteString()
                    val encodeParam = SDLData.newBuilder()
                        .setIsP2P(true)
                        .setTtl(2)
                        .setNetworkId(node.networkID.get())
                        .setSrcMac(node.mac)
                        .setDstMac(arp.dhwaddr.toByteString())
                        .setData(encodeBuf)
                        .build()

                    TerminalLogger.debugf { "send arp reply to ${macToString(arp.dhwaddr.toByteString())}" }
                    //send back
                    sendPacketToNet(node, arp.dhwaddr.toByteString(), encodeToUDPMessage(
                        encodeParam,
                        PacketType.Data
                        ),
                        0L)
                }
            }
            //Got a ARP reply
            else if (arp.opcode == EtherType.ARP_REPLY) {
                TerminalLogger.debugf { "got arp shwaddr: ${macToString(arp.shwaddr.toByteString())}" }
                TerminalLogger.debugf { "got arp dhwaddr: ${macToString(arp.dhwaddr.toByteString())}" }
                TerminalLogger.debugf { "got arp sipaddr: ${ipToString(arp.sipaddr)}" }
                TerminalLogger.debugf { "got arp dipaddr: ${ipToString(arp.dipaddr)}" }
                println("self_ip = ${ipToString(node.deviceConfig.ip.netAddr)}")
                //match self
                if (arp.dipaddr == node.deviceConfig.ip.netAddr) {
                    // Only replies addressed to our IP are learned, and the wait list then
                    // releases the packets held for sipaddr with the new MAC.
                    TerminalLogger.debugf { "arp reply" }
                    //add to arp table
                    arpTable.addToARPTable(arp.sipaddr, arp.shwaddr)
                    //pop the packets out of cache
                    arpWaitList.arpArrived(node, arp.sipaddr, arp.shwaddr.toByteString())
                    return@handleDataFromNet
                }
            }
            else {
                TerminalLogger.errorf { "unknown ARP type" }
                return@handleDataFromNet
            }
            // ARP frames never reach the TUN device.
            return@handleDataFromNet
        }

        //Make sure it's a valid IP packet
        if (data.size < 34) {
            // 34 bytes is the Ethernet header plus a minimum 20-byte IP header.
            TerminalLogger.errorf { "packet size error: ${data.size}" }
            return@handleDataFromNet
        }

        //strip the 14 bytes ethernet header
        val ipbuf = data.sliceArray(14..<data.size)

        // The source IP sits at offset 12 of the stripped IP header and is read in ByteBuffer's
        // default big-endian order.
        val srcIP = ByteBuffer.wrap(ipbuf, 12, 8).int

        //add to ARP table
        if (!isMultiBroadcast(srcMac.toByteString())) {
            // IP-to-MAC pairs from unicast senders are learned here, so later device packets to
            // that IP can be framed without an ARP request.
            arpTable.addToARPTable(srcIP, srcMac)
        }
        //dump data to TUN device
        send(ipbuf)
    }

}
