/*
 * Groups eight AtomicLong counters for peer-to-peer, supernode and broadcast traffic, which
 * callers update with atomic operations instead of locks.
 */
package com.brilerix.punchnet.sdlan.network

import java.util.concurrent.atomic.AtomicLong

class NodeStats private constructor(
    val txP2P: AtomicLong,
    val rxP2P: AtomicLong,
    val txSup: AtomicLong,
    val rxSup: AtomicLong,
    val txBroadcast: AtomicLong,
    val rxBroadcast: AtomicLong,
    val lastSup: AtomicLong,
    val lastP2P: AtomicLong
)  {
    /**
     * The primary constructor is private, so every instance comes from here with all eight
     * counters at zero.
     */
    constructor()
            :this(
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0),
                AtomicLong(0)
            ){}
}
