@file:kotlin.jvm.JvmName("SDLChangeNetworkCommandKtKt")

package com.brilerix.punchnet.protobuf

/**
 * Starts from an empty builder, so any field the block leaves alone keeps its proto default.
 */
@kotlin.jvm.JvmName("_initializesDLChangeNetworkCommand")
inline fun sDLChangeNetworkCommand(block: SDLChangeNetworkCommandKt.Dsl.() -> Unit): PunchProto.SDLChangeNetworkCommand =
  SDLChangeNetworkCommandKt.Dsl._create(PunchProto.SDLChangeNetworkCommand.newBuilder()).apply { block() }._build()

/**
 * Works on both messages and builders; returns null rather than the default instance when the
 * field is absent.
 */
val PunchProto.SDLChangeNetworkCommandOrBuilder.devAddrOrNull: PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null

/**
 * Starts from toBuilder, so every field of the receiver carries over unless the block changes it;
 * the receiver itself stays unchanged.
 */
inline fun PunchProto.SDLChangeNetworkCommand.copy(block: SDLChangeNetworkCommandKt.Dsl.() -> Unit): PunchProto.SDLChangeNetworkCommand =
  SDLChangeNetworkCommandKt.Dsl._create(this.toBuilder()).apply { block() }._build()
