package com.brilerix.punchnet.sdlan.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

// struct arphdr {
//	struct ethhdr ethhdr;
//	uint16_t hwtype;    /* hardware type */
//	uint16_t proto;    /* protocol type */
//	uint8_t hwlen;        /* hardware address len */
//	uint8_t protolen;        /* protocol address len */
//	uint16_t opcode;   /* ARP opcode */
//	uint8_t shwaddr[6];    /* sender hardware address */
//	uint32_t sipaddr;    /* sender IP address */
//	uint8_t dhwaddr[6];    /* target hardware address */
//	uint32_t dipaddr;    /* target IP address */
//} __attribute__((packed));

class ArpHdr(
    val ethhdr: EthHdr,
    val hwtype: Short,
    val protocol: Short,
    val hwlen: Byte,
    val protolen: Byte,
    var opcode: Short,
    var shwaddr: ByteArray,
    var sipaddr: Int,
    var dhwaddr: ByteArray,
    var dipaddr: Int,
) {
    /**
     * With 6-byte addresses this writes 14 Ethernet bytes plus 28 ARP bytes, 42 in all, in network
     * byte order. flip limits the 64-byte buffer to those 42.
     */
    fun marshalToBytes(): ByteBuffer {
        val bb = ByteBuffer.allocate(64).order(ByteOrder.BIG_ENDIAN)
        bb.put(ethhdr.dest)
        bb.put(ethhdr.src)
        bb.putShort(ethhdr.etherType)

        bb.putShort(hwtype)
        bb.putShort(protocol)
        bb.put(hwlen)
        bb.put(protolen)
        bb.putShort(opcode)
        bb.put(shwaddr)
        bb.putInt(sipaddr)
        bb.put(dhwaddr)
        bb.putInt(dipaddr)
        bb.flip()
        return bb
    }

    companion object {
        /**
         * Reads from data's current position, which must sit just past the Ethernet header, and
         * consumes 28 bytes. Fewer bytes throw BufferUnderflowException. Multi-byte fields follow
         * data's byte order, which must be big-endian.
         */
        fun parseFrom(ethhdr: EthHdr, data: ByteBuffer): ArpHdr {
            val _hwtype = data.short
            val _protocol = data.short
            val _hwlen = data.get()
            val _protolen = data.get()
            val _opcode = data.short
            val _shwaddr = ByteArray(6)
            data.get(_shwaddr)
            val _sipaddr = data.int
            val _dhwaddr = ByteArray(6)
            data.get(_dhwaddr)
            val _dipaddr = data.int
            return ArpHdr(
                ethhdr,
                _hwtype,
                _protocol,
                _hwlen,
                _protolen,
                _opcode,
                _shwaddr,
                _sipaddr,
                _dhwaddr,
                _dipaddr
            )
        }
    }
}
