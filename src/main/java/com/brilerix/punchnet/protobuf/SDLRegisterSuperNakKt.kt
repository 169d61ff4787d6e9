/*
 * Builds and copies SDLRegisterSuperNak messages, which carry an integer errorCode and a string
 * errorMessage, through a Kotlin block. The Dsl receiver forwards each property straight to one
 * protobuf builder. sDLRegisterSuperNak begins with an empty builder, copy begins with the
 * existing message's toBuilder(), and build() runs once after the block.
 */
package com.brilerix.punchnet.protobuf

/**
 * Kotlin DSL for building `PunchProto.SDLRegisterSuperNak`.
 */
@kotlin.OptIn(
  com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class
)
object SDLRegisterSuperNakKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.Builder
  ) {
    companion object {
      /**
       * Internal but PublishedApi, so the inline entry functions at the bottom can create a Dsl
       * around their builder from inlined caller code.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak = _builder.build()

    /**
     * Neither field has a has-method, so an errorCode left unset and one set to its default read
     * the same.
     */
    var errorCode: kotlin.Int
      @JvmName("getErrorCode")
      get() = _builder.getErrorCode()
      @JvmName("setErrorCode")
      set(value) {
        _builder.setErrorCode(value)
      }
    fun clearErrorCode() {
      _builder.clearErrorCode()
    }

    var errorMessage: kotlin.String
      @JvmName("getErrorMessage")
      get() = _builder.getErrorMessage()
      @JvmName("setErrorMessage")
      set(value) {
        _builder.setErrorMessage(value)
      }
    fun clearErrorMessage() {
      _builder.clearErrorMessage()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLRegisterSuperNak")
inline fun sDLRegisterSuperNak(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.newBuilder()).apply { block() }._build()
/**
 * Example: nak.copy { errorMessage = m } keeps nak's errorCode and replaces only the message; nak
 * itself stays as it was.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperNak =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperNakKt.Dsl._create(this.toBuilder()).apply { block() }._build()
