/*
 * Holds one node's settings as read-only constructor properties, among them local port, MTU, TOS,
 * the supernode and two NAT server addresses, without defaults or validation.
 */
package com.brilerix.punchnet.sdlan.network

import java.net.InetSocketAddress

class NodeConfig(
    val baseDir:String,
    val name: String,
    val nodeUUID: String,
    val allowRouting: Boolean,
    val dropMulticast: Boolean,
    val allowP2P: Boolean,
    val mtu: Int,
    val tos: Int,
    val registerSuperInterval: Byte,
    val registerTTL: Int,
    val localPort: Int,
    val supernode: SDLanSock,
    val natServer1: InetSocketAddress,
    val natServer2: InetSocketAddress,
) {}
