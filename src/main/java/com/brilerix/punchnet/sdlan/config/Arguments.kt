/*
 * Immutable bundle of startup settings; fields with defaults (mtu 1400, registerTTL 1, tos 0,
 * localPort 0, the flags true) may be omitted, while the others must be given.
 */
package com.brilerix.punchnet.sdlan.config

data class Arguments(
    val baseDir: String,
    val sn: String,
    val tcp: String,
    val nat_server1: String,
    val nat_server2: String,
    val mtu: Int = 1400,
    val token: String,
    val allowRouting: Boolean = true,
    val dropMulticast: Boolean = true,
    val registerTTL: Int = 1,
    val name: String,
    val tos: Int = 0,
    val localPort: Int = 0,
    val allowP2P: Boolean = true,
)
