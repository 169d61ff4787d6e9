/*
 * Builds SDLNatChangedEvent messages through a Kotlin receiver block instead of calling the Java
 * builder directly. The top-level sDLNatChangedEvent wraps a fresh builder in Dsl, runs the block
 * against it, then calls _build. copy does the same but starts from toBuilder() on an existing
 * message, so that message itself stays unchanged. Every property and clear call in Dsl writes
 * straight through to the one wrapped builder, so the last assignment in a block wins.
 */
@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

public object SDLNatChangedEventKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.Builder
  ) {
    public companion object {
      /**
       * Marked PublishedApi so the public inline builders at the end of the file, which are
       * inlined into callers' code, can still reach this internal factory.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent = _builder.build()

    public var mac: com.google.protobuf.ByteString
      @JvmName("getMac")
      get() = _builder.getMac()
      @JvmName("setMac")
      set(value) {
        _builder.setMac(value)
      }
      public fun clearMac() {
        _builder.clearMac()
      }

    public var ip: kotlin.Int
      @JvmName("getIp")
      get() = _builder.getIp()
      @JvmName("setIp")
      set(value) {
        _builder.setIp(value)
      }
      public fun clearIp() {
        _builder.clearIp()
      }
  }
}

@kotlin.jvm.JvmName("_initializesDLNatChangedEvent")
inline fun sDLNatChangedEvent(block: com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent =
  com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent.copy(block: com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNatChangedEvent =
  com.brilerix.punchnet.protobuf.SDLNatChangedEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()
