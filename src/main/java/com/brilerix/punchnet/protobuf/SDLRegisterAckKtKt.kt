package com.brilerix.punchnet.protobuf

/**
 * Builds from an empty SDLRegisterAck, so networkId is 0 and both MACs are empty unless the block
 * sets them.
 */
@kotlin.jvm.JvmName("_initializesDLRegisterAck")
inline fun sDLRegisterAck(block: com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck =
  com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck =
  com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
