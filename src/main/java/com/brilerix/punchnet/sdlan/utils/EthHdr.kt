/*
 * Holds an Ethernet header's destination, source and EtherType, which ArpHdr serializes.
 */
package com.brilerix.punchnet.sdlan.utils

class EthHdr(
    var dest: ByteArray,
    var src: ByteArray,
    var etherType: Short,
)
