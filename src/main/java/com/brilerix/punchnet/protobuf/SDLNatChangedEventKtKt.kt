package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLNatChangedEvent")
inline fun sDLNatChangedEvent(block: com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent =
  com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder(), so fields the block leaves alone keep their values and the receiver
 * itself stays unchanged.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.copy(block: com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent =
  com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()
