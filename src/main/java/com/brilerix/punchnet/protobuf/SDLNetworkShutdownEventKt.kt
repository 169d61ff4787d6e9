/*
 * Offers a Kotlin block syntax for making SDLNetworkShutdownEvent messages, with message as the
 * only field. sDLNetworkShutdownEvent starts from a new builder, and copy starts from toBuilder()
 * of an existing event. Both hand that builder to Dsl, apply the block, and finish with _build,
 * which calls build() on the builder.
 */
@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

public object SDLNetworkShutdownEventKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent = _builder.build()

    public var message: kotlin.String
      @JvmName("getMessage")
      get() = _builder.getMessage()
      @JvmName("setMessage")
      set(value) {
        _builder.setMessage(value)
      }
      /**
       * Resets the field to its default value, the same value the builder reports when message was
       * never assigned.
       */
      public fun clearMessage() {
        _builder.clearMessage()
      }
  }
}

@kotlin.jvm.JvmName("_initializesDLNetworkShutdownEvent")
inline fun sDLNetworkShutdownEvent(block: com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent =
  com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.newBuilder()).apply { block() }._build()
/**
 * The receiver is never modified: all edits go to the separate builder produced by toBuilder(),
 * and a new message is returned.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent.copy(block: com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLNetworkShutdownEvent =
  com.brilerix.punchnet.protobuf.SDLNetworkShutdownEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()
