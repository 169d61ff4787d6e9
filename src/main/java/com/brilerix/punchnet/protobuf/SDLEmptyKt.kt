/*
 * Builds SDLEmpty messages, whose Dsl exposes no fields, so the block given to sDLEmpty or copy
 * cannot change the builder. sDLEmpty therefore returns a message with no fields set, and copy
 * returns one equal to its source.
 */
package com.brilerix.punchnet.protobuf

object SDLEmptyKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLEmpty.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLEmpty.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLEmpty = _builder.build()
  }
}

@kotlin.jvm.JvmName("_initializesDLEmpty")
inline fun sDLEmpty(block: SDLEmptyKt.Dsl.() -> Unit): PunchProto.SDLEmpty =
  SDLEmptyKt.Dsl._create(PunchProto.SDLEmpty.newBuilder()).apply { block() }._build()

inline fun PunchProto.SDLEmpty.copy(block: SDLEmptyKt.Dsl.() -> Unit): PunchProto.SDLEmpty =
  SDLEmptyKt.Dsl._create(this.toBuilder()).apply { block() }._build()
