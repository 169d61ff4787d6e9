/*
 * Record of a known peer: its device subnet, NAT type, socket addresses, and atomic timestamps for
 * last seen, last P2P contact and last query. The public constructor sets NAT to Blocked, timeout
 * to 20, and all three timestamps to current.
 */
package com.brilerix.punchnet.sdlan.network

import java.util.concurrent.atomic.AtomicLong

class EdgePeer private constructor(
    var devAddress: IPSubnet,
    var natType: NatType,
    var sock: SDLanSock,
    var ipv6Info: SDLanSock?,
    val timeout: Byte,
    val lastSeen: AtomicLong,
    val lastP2P: AtomicLong,
    val lastSentQuery: AtomicLong,
){
    constructor(
        netAddr: Int,
        netBitLen: Byte,
        sock: SDLanSock,
        ipv6Info: SDLanSock?,
        current: Long,
        ) : this(IPSubnet(netAddr, netBitLen), NatType.Blocked, sock, ipv6Info, 20,
        AtomicLong(current), AtomicLong(current), AtomicLong(current))
}
