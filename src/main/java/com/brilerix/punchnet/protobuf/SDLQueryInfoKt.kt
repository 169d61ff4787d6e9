/*
 * Wraps the SDLQueryInfo builder in a Kotlin DSL whose only field is dstMac, a ByteString.
 * sDLQueryInfo builds a new message from an empty builder. copy starts from the receiver's
 * toBuilder(), so any field not touched in the block keeps the receiver's value.
 */
@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

public object SDLQueryInfoKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo = _builder.build()

    /**
     * The Kotlin type is non-null ByteString, so a block can only assign actual bytes; clearDstMac
     * is the way back to the default empty value.
     */
    public var dstMac: com.google.protobuf.ByteString
      @JvmName("getDstMac")
      get() = _builder.getDstMac()
      @JvmName("setDstMac")
      set(value) {
        _builder.setDstMac(value)
      }
      public fun clearDstMac() {
        _builder.clearDstMac()
      }
  }
}

@kotlin.jvm.JvmName("_initializesDLQueryInfo")
inline fun sDLQueryInfo(block: com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo =
  com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo.copy(block: com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLQueryInfo =
  com.brilerix.punchnet.protobuf.SDLQueryInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
