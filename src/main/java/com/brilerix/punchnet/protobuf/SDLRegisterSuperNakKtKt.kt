package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLRegisterSuperNak")
inline fun sDLRegisterSuperNak(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.newBuilder()).apply { block() }._build()
/**
 * Unchanged fields are copied from the receiver; only assignments in the block differ in the
 * result.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl._create(this.toBuilder()).apply { block() }._build()
