package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLQueryInfo")
inline fun sDLQueryInfo(block: com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo =
  com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.newBuilder()).apply { block() }._build()
/**
 * Returns a new message; the receiver is not modified because changes go to the builder copy from
 * toBuilder().
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.copy(block: com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo =
  com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
