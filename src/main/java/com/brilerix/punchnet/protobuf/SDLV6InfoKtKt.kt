@file:kotlin.jvm.JvmName("SDLV6InfoKtKt")

package com.brilerix.punchnet.protobuf

/**
 * Constructs a new [PunchProto.SDLV6Info] in a type-safe DSL.
 * @param block lambda function for building the message
 */
@kotlin.jvm.JvmName("-initializesDLV6Info")
public inline fun sDLV6Info(block: com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl.() -> Unit): PunchProto.SDLV6Info =
  com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl._create(PunchProto.SDLV6Info.newBuilder()).apply { block() }._build()
/**
 * Constructs a new [PunchProto.SDLV6Info] in a type-safe DSL, starting from this existing message.
 * @param block lambda function for building the message
 */
public inline fun PunchProto.SDLV6Info.copy(block: com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl.() -> Unit): PunchProto.SDLV6Info =
  com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
