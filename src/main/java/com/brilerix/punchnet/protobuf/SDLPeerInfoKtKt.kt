package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLPeerInfo")
inline fun sDLPeerInfo(block: com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo =
  com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.copy(block: com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo =
  com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Works on both built messages and builders, since each implements SDLPeerInfoOrBuilder.
 */
public val com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfoOrBuilder.v4InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV4Info?
  get() = if (hasV4Info()) getV4Info() else null

/**
 * Gives null instead of the default SDLV6Info when the field is absent.
 */
public val com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfoOrBuilder.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
  get() = if (hasV6Info()) getV6Info() else null
