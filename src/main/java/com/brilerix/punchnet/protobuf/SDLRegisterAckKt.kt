/*
 * Creates and copies SDLRegisterAck messages through a Kotlin block, with one Int field,
 * networkId, and two ByteString fields, srcMac and dstMac. The entry function sDLRegisterAck and
 * the copy extension both wrap a builder in Dsl, run the block on it and return _build(). They
 * differ only in whether the builder starts empty or from an existing ack.
 */
@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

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

    /**
     * Called once, after the block has run. Dsl holds no state beyond the builder, so the message
     * reflects exactly the assignments and clears made in the block.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck = _builder.build()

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

/**
 * JVM callers see this function under the name given in JvmName rather than as sDLRegisterAck.
 */
@kotlin.jvm.JvmName("_initializesDLRegisterAck")
inline fun sDLRegisterAck(block: com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck =
  com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterAck =
  com.brilerix.punchnet.protobuf.SDLRegisterAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
