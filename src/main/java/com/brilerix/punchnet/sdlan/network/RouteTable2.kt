/*
 * Copies the routes into an array once and returns the first match's gateway without locking.
 */
package com.brilerix.punchnet.sdlan.network

class RouteTable2(
    val initRouteInfo: List<RouteDetail>,
) {
    val routeInfo: Array<RouteDetail> = initRouteInfo.toTypedArray()

    fun getGateway(ip: Int): Int? {
        routeInfo.forEach {
            if ((it.mask and ip) == it.maskedAddr) {
                return it.gw
            }
        }
        return null
    }
}
