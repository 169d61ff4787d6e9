/*
 * One route: an address matches when address and mask equals maskedAddr.
 */
package com.brilerix.punchnet.sdlan.network

data class RouteDetail(
    val mask: Int,
    val gw: Int,
    val maskedAddr: Int
)
