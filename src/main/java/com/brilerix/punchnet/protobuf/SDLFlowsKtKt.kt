package com.brilerix.punchnet.protobuf

/**
 * Constructs a new [SDLFlows] using the [Dsl] builder.
 * Creates a new instance of generated container type
 * and applies changes from the [block].
 */
@kotlin.jvm.JvmName("_initializesDLFlows")
inline fun sDLFlows(block: com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLFlows =
  com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLFlows.newBuilder()).apply { block() }._build()
/**
 * @see [sDLFlows]
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLFlows.copy(block: com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLFlows =
  com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
