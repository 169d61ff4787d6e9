package com.brilerix.punchnet.sdlan.network

/// Indicates what to probe for from the STUN remote site
enum class StunProbeAttr {
    /// we do not do any STUN probing
    None,

    /// we are probing for port
    Port,

    /// we are probing for a peer
    Peer,
}
