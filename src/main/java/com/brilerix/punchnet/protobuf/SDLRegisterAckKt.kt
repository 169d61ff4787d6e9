@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

/**
 * Each Dsl wraps one builder of its own and can only be made through _create.
 */
public object SDLRegisterAckKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck = _builder.build()

    /**
     * No hasNetworkId exists, so 0 cannot be told apart from an unset networkId.
     */
    public var networkId: kotlin.Int
      @JvmName("getNetworkId")
      get() = _builder.getNetworkId()
      @JvmName("setNetworkId")
      set(value) {
        _builder.setNetworkId(value)
      }
      public fun clearNetworkId() {
        _builder.clearNetworkId()
      }

    /**
     * The setter passes the value straight to the builder without any length check.
     */
    public var srcMac: com.google.protobuf.ByteString
      @JvmName("getSrcMac")
      get() = _builder.getSrcMac()
      @JvmName("setSrcMac")
      set(value) {
        _builder.setSrcMac(value)
      }
      public fun clearSrcMac() {
        _builder.clearSrcMac()
      }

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
