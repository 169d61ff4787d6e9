/*
 * Caches MAC addresses keyed by integer IPv4 address, with timestamps in epoch seconds.
 * addToARPTable refreshes or inserts entries and evicts when the table is full, getMacFromIP looks
 * up the gateway first, and agingARP drops expired entries in the background, all through one
 * concurrent map.
 */
package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.sdlan.config.EtherType
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import com.brilerix.punchnet.sdlan.utils.ipToString
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class ARPTable(val scope: CoroutineScope){
    val routeTable = RouteTable()
    val content = ConcurrentHashMap<Int, ARPInfo>()

    suspend fun agingARP(){
        // async is not awaited, so agingARP returns at once. The loop then runs in scope until
        // cancelled, first waiting 20 s and then scanning every 20 s.
        scope.async {
            delay(20000)
            while (true){
                val current = System.currentTimeMillis() / 1000
                val needDelete = mutableListOf<Int>()
                for((k, v) in content){
                    if(current - v.timestamp > EtherType.ARP_EXPIRE_TIME){
                        needDelete.add(k)
                    }
                }
                needDelete.forEach { k -> content.remove(k) }
                delay(20000)
            }
        }
    }


    /**
     * Returns the MAC and the address it belongs to. That address is the route table's gateway for
     * ip, or ip itself if there is none, and the MAC is null when that address is not cached.
     */
    fun getMacFromIP(ip:Int): Pair<ByteArray?, Int>{
        val gateway = routeTable.getGateway(ip)
        if(gateway == null){
            // 遍历arp表
            return Pair(content[ip]?.mac, ip)
        }
        return Pair(content[gateway]?.mac, gateway)
    }
    fun addToARPTable(ip: Int, mac: ByteArray){
        val exists = content[ip]
        val current = System.currentTimeMillis() / 1000
        // arp表已经存在当前arp
        if(exists!= null){
            TerminalLogger.debugf{ "adding ${ipToString(ip)} to arptable"}
            exists.timestamp = current
            exists.mac = mac
            return
        }
        // 判断当前arp表大小是否超过了最大的长度
        if(content.size >= EtherType.ARP_TABLE_SIZE){
            // For example, with ages 80 s and 30 s only the 80 s entry is removed. With ages 30 s
            // and 50 s, none is over 75 s, so the 50 s entry is removed.
            var large = -1L
            var index = -1
            val needDelete = mutableListOf<Int>()
            for((k, v) in content){
                // 找到超过75秒的arp位置
                if(current - v.timestamp > 75){
                    needDelete.add(k)
                }else if(current - v.timestamp > large){
                    large = current - v.timestamp
                    index = k
                }
            }
            // 如果没有超过75秒的删除最久的
            if(needDelete.size == 0 && index != -1){
                needDelete.add(index)
            }
            needDelete.forEach { k -> content.remove(k) }
            println("adding ${ipToString(ip)}")
        }
        content[ip] = ARPInfo(current, mac)
    }

}
