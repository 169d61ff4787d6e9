/*
 * Address family choice between IPv4 and IPv6.
 */
package com.brilerix.punchnet.sdlan.network

enum class IPFamily{
    IPV4,
    IPV6,
}
