/*
 * Matches STUN probe replies to waiting callers. addChannel registers a channel under a fresh id,
 * and sendMessage later removes that id and delivers the reply, so each id gets at most one
 * message.
 */
package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.protobuf.PunchProto.SDLStunProbeReply

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.SendChannel

/* probe的id-channel映射 */
class NatProbeCookie {
    /**
     * Ids start at 1 and increase atomically, wrapping on Int overflow.
     */
    val cookieid = AtomicInteger(1)
    val cookiemap = ConcurrentHashMap<Int, SendChannel<SDLStunProbeReply>>()

    fun getChannelWithID(id: Int): SendChannel<SDLStunProbeReply>? {
        return cookiemap[id]
    }

    /**
     * Does nothing if the id was already removed or never added.
     */
    suspend fun sendMessage(id: Int, msg: SDLStunProbeReply)  {
        cookiemap.remove(id)?.send(msg)
    }

    fun addChannel(channel: SendChannel<SDLStunProbeReply>): Int {
        val nextID = cookieid.getAndAdd(1)
        cookiemap[nextID] = channel
        return nextID
    }

    //remove the channel
    fun remove(id: Int) {
        cookiemap.remove(id)
    }
}
