package com.brilerix.punchnet.sdlan.network

/// Marks a start or a stop
enum class StartStopFlag {
    /**
     * Only two states exist, so a when over this enum needs no else branch.
     */
    IsStart,
    IsStop,
}
