/*
 * Holds outgoing payloads for each destination IP until its MAC is known. addToWaitList appends to
 * a small queue. arpArrived takes the whole queue for that ip and, if the node is authorized,
 * sends each payload under 5 s old: it frames it as Ethernet, encrypts it, wraps it in SDLData and
 * sends it to the peer.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.toByteString
import com.brilerix.punchnet.protobuf.PunchProto
import java.util.concurrent.ConcurrentHashMap

class ARPWaitList {
    val content: ConcurrentHashMap<Int, MutableList<ARPWaitInfo>> = ConcurrentHashMap()

    fun addToWaitList(ip: Int, originData: ByteArray) {
        val waitArray = content.getOrPut(ip){ mutableListOf() }
        val current = System.currentTimeMillis() / 1000
        // 超过5个数据删除
        if(waitArray.size > 5){
            waitArray.removeAt(0)
        }
        waitArray.add(ARPWaitInfo(current, originData))
    }


    suspend fun arpArrived(node: Node, ip: Int, mac: ByteString){
        // The queue is taken off before the authorization check, so its payloads are discarded
        // even when nothing is sent.
        val waitArray = content.remove(ip) ?: return
        // 如果当前等待自身授权返回
        if(!node.aes.isAuthorized) return
        val current = System.currentTimeMillis() / 1000
        val networkID = node.networkID.get()
        waitArray.forEach { waitInfo ->
            if(current - waitInfo.timestamp <= 5){
                // 组装成以太包
                val packet = formEthernetPacket(node.mac.toByteArray(), mac.toByteArray(), waitInfo.originData)
                val packetSize = packet.remaining()
                val encryptData = node.aes.encrypt(packet)?: return@forEach
                val sdlData = PunchProto.SDLData.newBuilder()
                    .setIsP2P(true)
                    .setNetworkId(networkID)
                    .setTtl(2)
                    .setSrcMac(node.mac)
                    .setDstMac(mac)
                    .setData(encryptData.toByteString())
                    .build()
                val sdlPacket = encodeToUDPMessage(sdlData, PacketType.Data)
                sendPacketToNet(node, mac, sdlPacket, packetSize.toLong())
            }
        }
    }

}
