/*
 * Implements ConcurrentMap from ByteString keys to EdgePeer by handing every overridden call to a
 * ConcurrentHashMap. The private constructor means the backing map is always a new
 * ConcurrentHashMap. Thread-safety and atomicity therefore come from that map. ByteString compares
 * by content, so two separately built keys with the same bytes reach the same peer. The public
 * inner property exposes the backing map itself, so writes through it show up in this map.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class PeerMap private constructor(
    val inner: ConcurrentMap<ByteString, EdgePeer>
) : ConcurrentMap<ByteString, EdgePeer>{
    constructor()
            : this(
        ConcurrentHashMap<ByteString, EdgePeer>()
    ){}

    override fun remove(key: ByteString): EdgePeer?  = inner.remove(key)
    override fun remove(key: ByteString, value: EdgePeer): Boolean = inner.remove(key, value)
    override fun clear() {
        inner.clear()
    }
    override val entries: MutableSet<MutableMap.MutableEntry<ByteString, EdgePeer>>
        get() = inner.entries
    override val keys: MutableSet<ByteString>
        get() = inner.keys
    override val values: MutableCollection<EdgePeer>
        get() = inner.values
    override val size: Int
        get() = inner.size

    override fun containsKey(key: ByteString): Boolean = inner.containsKey(key)
    override fun containsValue(value: EdgePeer): Boolean = inner.containsValue(value)
    override fun isEmpty(): Boolean  = inner.isEmpty()

    override fun putAll(from: Map<out ByteString, EdgePeer>) {
        inner.putAll(from)
    }
    /**
     * Atomic: stores only when the key is absent and otherwise returns the peer already there
     * without replacing it.
     */
    override fun putIfAbsent(key: ByteString, value: EdgePeer): EdgePeer? = inner.putIfAbsent(key, value)

    override fun put(key: ByteString, value: EdgePeer): EdgePeer? = inner.put(key, value)
    override fun replace(key: ByteString, value: EdgePeer): EdgePeer? = inner.replace(key, value)
    /**
     * Atomic compare-and-set: swaps only if the current value equals oldValue and returns whether
     * it did.
     */
    override fun replace(key: ByteString, oldValue: EdgePeer, newValue: EdgePeer): Boolean =
        inner.replace(key, oldValue, newValue)

    override fun get(key: ByteString): EdgePeer? = inner.get(key)
}
