/*
 * Holds MTU, MAC and subnet settings; the one-argument constructor uses a zeroed six-byte MAC and
 * a zero subnet.
 */
package com.brilerix.punchnet.sdlan.network

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.toByteString

class DeviceConfig(var mtu: Int, var mac: ByteString, var ip: IPSubnet){
    constructor(mtu: Int):this(mtu, ByteArray(6).toByteString(), IPSubnet(0, 0))
}
