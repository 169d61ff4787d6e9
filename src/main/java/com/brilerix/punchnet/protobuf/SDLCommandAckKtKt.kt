@file:kotlin.jvm.JvmName("SDLCommandAckKtKt")

package com.brilerix.punchnet.protobuf

/**
 * Fields the block does not set keep their defaults: status false, message unset.
 */
@kotlin.jvm.JvmName("_initializesDLCommandAck")
inline fun sDLCommandAck(block: SDLCommandAckKt.Dsl.() -> Unit): PunchProto.SDLCommandAck =
  SDLCommandAckKt.Dsl._create(PunchProto.SDLCommandAck.newBuilder()).apply { block() }._build()

/**
 * Copies the receiver through toBuilder and applies the block; the original message is not
 * modified.
 */
inline fun PunchProto.SDLCommandAck.copy(block: SDLCommandAckKt.Dsl.() -> Unit): PunchProto.SDLCommandAck =
  SDLCommandAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
