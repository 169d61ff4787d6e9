package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLRegisterSuperAck")
inline fun sDLRegisterSuperAck(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.newBuilder()).apply { block() }._build()
/**
 * Fields not set in the block keep the receiver's values, including whether devAddr and the
 * upgrade strings are set.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Returns null only when devAddr is unset; works on both messages and builders through the
 * OrBuilder interface.
 */
val com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAckOrBuilder.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null
