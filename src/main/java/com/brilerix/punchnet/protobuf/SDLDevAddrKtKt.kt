@file:kotlin.jvm.JvmName("SDLDevAddrKtKt")

package com.brilerix.punchnet.protobuf

/**
 * Unset fields read as 0 or empty, so a zero netAddr cannot be told from a missing one.
 */
@kotlin.jvm.JvmName("_initializesDLDevAddr")
inline fun sDLDevAddr(block: SDLDevAddrKt.Dsl.() -> Unit): PunchProto.SDLDevAddr =
  SDLDevAddrKt.Dsl._create(PunchProto.SDLDevAddr.newBuilder()).apply { block() }._build()

/**
 * Carries over every field of the receiver; only what the block sets changes.
 */
inline fun PunchProto.SDLDevAddr.copy(block: SDLDevAddrKt.Dsl.() -> Unit): PunchProto.SDLDevAddr =
  SDLDevAddrKt.Dsl._create(this.toBuilder()).apply { block() }._build()
