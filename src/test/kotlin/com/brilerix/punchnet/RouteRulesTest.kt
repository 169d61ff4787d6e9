/*
 * Covers route parsing, with no Robolectric runner: strings to RouteItem, prefix lengths to masks
 * and back, and CIDR strings into RouteTable lookups.
 */
package com.brilerix.punchnet

import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.helper.parseCIDRAndGW
import com.brilerix.punchnet.sdlan.network.RouteDetail
import com.brilerix.punchnet.sdlan.network.RouteTable
import com.brilerix.punchnet.sdlan.network.cidrToRouteDetail
import com.brilerix.punchnet.sdlan.network.maskDigitToInt
import com.brilerix.punchnet.sdlan.network.maskIPToDigit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RouteRulesTest {
    @Test
    fun parseCIDRAndGWTakesANetworkOrABareAddressAndAGateway() {
        assertEquals(RouteItem(0, 0x0A010000, 0xFFFF0000.toInt(), 0x0A000001, 1), parseCIDRAndGW("10.1.0.0/16", "10.0.0.1"))
        // With no prefix, the address is taken as one host, with mask -1 (all 32 bits set).
        assertEquals(-1, parseCIDRAndGW("10.2.3.4", "10.0.0.1")!!.mask_ip)
        assertEquals(0x80000000.toInt(), parseCIDRAndGW("128.0.0.0/1", "10.0.0.1")!!.mask_ip)
        // Each pair is wrong in exactly one way: a prefix outside 1..32 or not a number, an extra
        // slash, too few or too many octets, an octet above 255, or a bad or empty gateway. Every
        // one of them must give null.
        for ((cidr, gw) in listOf(
            "10.1.0.0/0" to "10.0.0.1", "10.1.0.0/33" to "10.0.0.1", "10.1.0.0/x" to "10.0.0.1", "10.1.0.0/16/2" to "10.0.0.1",
            "10.1.0/16" to "10.0.0.1", "10.1.0.256/16" to "10.0.0.1", "10.1.0.0/16" to "10.0.1", "10.1.0.0/16" to "",
            "10.1.0.0/16" to "10.0.0.1.x", "10.1.0.0.300/16" to "10.0.0.1",
        )) assertNull("$cidr via $gw", parseCIDRAndGW(cidr, gw))
    }

    @Test
    fun masksAndPrefixLengthsConvertBothWays() {
        for (bits in 1..32) assertEquals(bits, maskIPToDigit(maskDigitToInt(bits)!!))
        assertNull(maskDigitToInt(0))
        assertNull(maskDigitToInt(33))
    }

    @Test
    fun cidrRoutesMustBeMaskedAndTheFirstMatchingRouteGivesTheGateway() {
        assertEquals(RouteDetail(0xFFFF0000.toInt(), 0x0A000001, 0x0A010000), cidrToRouteDetail("10.1.0.0/16", "10.0.0.1"))
        assertNull(cidrToRouteDetail("10.1.0.1/16", "10.0.0.1"))
        assertNull(cidrToRouteDetail("10.1.0.0", "10.0.0.1"))
        val table = RouteTable()
        table.addRoute(cidrToRouteDetail("10.0.0.0/8", "10.0.0.1")!!, cidrToRouteDetail("10.1.0.0/16", "10.0.0.2")!!)
        assertEquals(0x0A000001, table.getGateway(0x0A010203))
        assertNull(table.getGateway(0x0B000001))
    }
}
