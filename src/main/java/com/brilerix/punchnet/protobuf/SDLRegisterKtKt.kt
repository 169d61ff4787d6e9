package com.brilerix.punchnet.protobuf

/**
 * The JvmName keeps the Java-visible name distinct from the Kotlin function name.
 */
@kotlin.jvm.JvmName("_initializesDLRegister")
inline fun sDLRegister(block: com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegister =
  com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder, so fields not touched in the block keep the receiver's values; the
 * receiver itself is unchanged.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegister =
  com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl._create(this.toBuilder()).apply { block() }._build()
