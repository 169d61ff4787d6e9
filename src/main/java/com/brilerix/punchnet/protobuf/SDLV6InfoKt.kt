package com.brilerix.punchnet.protobuf

import com.google.protobuf.ByteString

/**
 * Kotlin DSL over PunchProto.SDLV6Info.Builder; every property reads and writes the wrapped
 * builder directly, so nothing is copied until _build().
 */
public object SDLV6InfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLV6Info.Builder
  ) {
    public companion object {
      /**
       * Hidden from Java and published only so the inline sDLV6Info and copy functions can call
       * the private constructor.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLV6Info.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLV6Info = _builder.build()

    public var port: kotlin.Int
      @JvmName("getPort")
      get() = _builder.port
      @JvmName("setPort")
      set(value) {
        _builder.setPort(value)
      }
    public fun clearPort() {
      _builder.clearPort()
    }

    /**
     * Setting v6 replaces the whole byte string; clearV6 restores the field default.
     */
    public var v6: ByteString
      @JvmName("getV6")
      get() = _builder.getV6()
      @JvmName("setV6")
      set(value) {
        _builder.setV6(value)
      }
    public fun clearV6() {
      _builder.clearV6()
    }
  }
}

/**
 * Constructs a new [PunchProto.SDLV6Info] in a type-safe DSL.
 * @param block lambda function for building the message
 */
@kotlin.jvm.JvmName("-initializesDLV6Info")
public inline fun sDLV6Info(block: com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl.() -> Unit): PunchProto.SDLV6Info =
  com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl._create(PunchProto.SDLV6Info.newBuilder()).apply { block() }._build()
/**
 * Constructs a new [PunchProto.SDLV6Info] in a type-safe DSL, starting from this existing message.
 * @param block lambda function for building the message
 */
public inline fun PunchProto.SDLV6Info.copy(block: com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl.() -> Unit): PunchProto.SDLV6Info =
  com.brilerix.punchnet.protobuf.SDLV6InfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
