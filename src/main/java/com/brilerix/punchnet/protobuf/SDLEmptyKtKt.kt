@file:kotlin.jvm.JvmName("SDLEmptyKtKt")

package com.brilerix.punchnet.protobuf

/**
 * With no fields to set, the block has nothing to change and the result always equals the default
 * instance.
 */
@kotlin.jvm.JvmName("_initializesDLEmpty")
inline fun sDLEmpty(block: SDLEmptyKt.Dsl.() -> Unit): PunchProto.SDLEmpty =
  SDLEmptyKt.Dsl._create(PunchProto.SDLEmpty.newBuilder()).apply { block() }._build()

/**
 * The result always equals the receiver, since there are no fields for the block to change.
 */
inline fun PunchProto.SDLEmpty.copy(block: SDLEmptyKt.Dsl.() -> Unit): PunchProto.SDLEmpty =
  SDLEmptyKt.Dsl._create(this.toBuilder()).apply { block() }._build()
