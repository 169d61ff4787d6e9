/*
 * Lets Kotlin code build and copy SDLRegister messages through a block whose receiver wraps one
 * protobuf builder. sDLRegister starts from an empty builder, and copy starts from toBuilder() of
 * an existing message. Both run the block against Dsl, whose properties read and write that
 * builder directly, and then call build() once at the end.
 */
package com.brilerix.punchnet.protobuf

/**
 * Kotlin DSL for building `PunchProto.SDLRegister`.
 */
@kotlin.OptIn(
  com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class
)
object SDLRegisterKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.Builder
  ) {
    companion object {
      /**
       * _create and _build are internal but PublishedApi, so the public inline functions at the
       * bottom can call them from inlined caller code, while JvmSynthetic hides them from Java.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegister = _builder.build()

    var networkId: kotlin.Int
      @JvmName("getNetworkId")
      get() = _builder.getNetworkId()
      @JvmName("setNetworkId")
      set(value) {
        _builder.setNetworkId(value)
      }
    /**
     * Clearing resets networkId to its default, so reading it afterwards in the same block returns
     * that default, not an error.
     */
    fun clearNetworkId() {
      _builder.clearNetworkId()
    }

    var srcMac: com.google.protobuf.ByteString
      @JvmName("getSrcMac")
      get() = _builder.getSrcMac()
      @JvmName("setSrcMac")
      set(value) {
        _builder.setSrcMac(value)
      }
    fun clearSrcMac() {
      _builder.clearSrcMac()
    }

    var dstMac: com.google.protobuf.ByteString
      @JvmName("getDstMac")
      get() = _builder.getDstMac()
      @JvmName("setDstMac")
      set(value) {
        _builder.setDstMac(value)
      }
    fun clearDstMac() {
      _builder.clearDstMac()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLRegister")
inline fun sDLRegister(block: com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegister =
  com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.newBuilder()).apply { block() }._build()
/**
 * The receiver message is not changed: the block edits a builder made from it, so any field the
 * block does not assign, such as srcMac, keeps its value in the result.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegister.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegister =
  com.brilerix.punchnet.protobuf.SDLRegisterKt.Dsl._create(this.toBuilder()).apply { block() }._build()
