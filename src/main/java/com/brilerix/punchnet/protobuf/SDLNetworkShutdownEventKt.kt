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

    /**
     * When unset or cleared, message reads as an empty string.
     */
    public var message: kotlin.String
      @JvmName("getMessage")
      get() = _builder.getMessage()
      @JvmName("setMessage")
      set(value) {
        _builder.setMessage(value)
      }
      public fun clearMessage() {
        _builder.clearMessage()
      }
  }
}
