/*
 * Groups Ethernet and ARP protocol numbers as Short constants, plus ARP table limits.
 */
package com.brilerix.punchnet.sdlan.config

object EtherType {
    const val HWTYPE_ETH: Short = 0x0001
    const val IPV4: Short = 0x0800
    /**
     * -0x7923 is 0x86DD as a signed Short, because 0x86DD exceeds Short.MAX_VALUE.
     */
    const val IPV6: Short = -0x7923
    const val ARP: Short = 0x0806
    const val ARP_REQUEST: Short = 1
    const val ARP_REPLY: Short = 2
    const val ARP_TABLE_SIZE = 100
    const val ARP_EXPIRE_TIME = 60
    const val ARP_DETECT_TIMES = 3
}
