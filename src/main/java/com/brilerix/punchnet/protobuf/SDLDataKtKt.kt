@file:kotlin.jvm.JvmName("SDLDataKtKt")

package com.brilerix.punchnet.protobuf

/**
 * Builds a fresh SDLData; unset fields read as 0, false or empty.
 */
@kotlin.jvm.JvmName("_initializesDLData")
inline fun sDLData(block: SDLDataKt.Dsl.() -> Unit): PunchProto.SDLData =
  SDLDataKt.Dsl._create(PunchProto.SDLData.newBuilder()).apply { block() }._build()

/**
 * Keeps every field of the receiver not changed in the block.
 */
inline fun PunchProto.SDLData.copy(block: SDLDataKt.Dsl.() -> Unit): PunchProto.SDLData =
  SDLDataKt.Dsl._create(this.toBuilder()).apply { block() }._build()
