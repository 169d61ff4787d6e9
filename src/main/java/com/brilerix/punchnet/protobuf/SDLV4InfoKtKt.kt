package com.brilerix.punchnet.protobuf

/**
 * Constructs a new [PunchProto.SDLV4Info] in a type-safe DSL.
 * @param block lambda function for building the message
 */
@kotlin.jvm.JvmName("-initializesDLV4Info")
public inline fun sDLV4Info(block: com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl.() -> Unit): PunchProto.SDLV4Info =
  com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl._create(PunchProto.SDLV4Info.newBuilder()).apply { block() }._build()
/**
 * Constructs a new [PunchProto.SDLV4Info] in a type-safe DSL, starting from this existing message.
 * @param block lambda function for building the message
 */
public inline fun PunchProto.SDLV4Info.copy(block: com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl.() -> Unit): PunchProto.SDLV4Info =
  com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
