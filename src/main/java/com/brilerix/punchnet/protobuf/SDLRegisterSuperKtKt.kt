package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLRegisterSuper")
inline fun sDLRegisterSuper(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.newBuilder()).apply { block() }._build()
/**
 * The copy leaves the receiver unchanged and carries over every field, including devAddr presence,
 * unless the block changes it.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Gives null instead of the default instance when devAddr is unset, on messages and builders
 * alike.
 */
val com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperOrBuilder.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null
