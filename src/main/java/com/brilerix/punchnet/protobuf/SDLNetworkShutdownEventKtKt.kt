package com.brilerix.punchnet.protobuf

/**
 * The block runs on a fresh builder, so any field it does not assign keeps its default value.
 */
@kotlin.jvm.JvmName("_initializesDLNetworkShutdownEvent")
inline fun sDLNetworkShutdownEvent(block: com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent =
  com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.copy(block: com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent =
  com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()
