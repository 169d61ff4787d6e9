/*
 * Builds and edits SDLDevAddr messages, the value that SDLChangeNetworkCommand carries in its
 * devAddr field. The Dsl wraps one builder and forwards the four fields networkId, mac, netAddr
 * and netBitLen to it. sDLDevAddr starts from an empty builder and copy from toBuilder of an
 * existing message; each then runs the block and builds. None of these fields has a presence
 * check, so through this Dsl an unset field reads the same as one set to its default.
 */
package com.brilerix.punchnet.protobuf

object SDLDevAddrKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLDevAddr.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLDevAddr.Builder): Dsl = Dsl(builder)
    }

    /**
     * Called once, after the block has run. It builds the message from whatever state the builder
     * holds at that point.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLDevAddr = _builder.build()

    /**
     * <pre>
     * 网络id
     * </pre>
     */
    var networkId: kotlin.Int
      @JvmName("getNetworkId")
      get() = _builder.getNetworkId()
      @JvmName("setNetworkId")
      set(value) {
        _builder.setNetworkId(value)
      }
    /** Clears the value of the `networkId` field */
    @JvmName("clearNetworkId")
    fun clearNetworkId() {
      _builder.clearNetworkId()
    }

    /**
     * <pre>
     * 网卡mac地址
     * </pre>
     */
    var mac: com.google.protobuf.ByteString
      @JvmName("getMac")
      get() = _builder.getMac()
      @JvmName("setMac")
      set(value) {
        _builder.setMac(value)
      }
    /** Clears the value of the `mac` field */
    @JvmName("clearMac")
    fun clearMac() {
      _builder.clearMac()
    }

    /**
     * <pre>
     *虚拟地址
     * </pre>
     */
    var netAddr: kotlin.Int
      @JvmName("getNetAddr")
      get() = _builder.getNetAddr()
      @JvmName("setNetAddr")
      set(value) {
        _builder.setNetAddr(value)
      }
    /** Clears the value of the `netAddr` field */
    @JvmName("clearNetAddr")
    fun clearNetAddr() {
      _builder.clearNetAddr()
    }

    /**
     * <pre>
     * 网络地址掩码长度
     * </pre>
     */
    var netBitLen: kotlin.Int
      @JvmName("getNetBitLen")
      get() = _builder.getNetBitLen()
      @JvmName("setNetBitLen")
      set(value) {
        _builder.setNetBitLen(value)
      }
    /** Clears the value of the `netBitLen` field */
    @JvmName("clearNetBitLen")
    fun clearNetBitLen() {
      _builder.clearNetBitLen()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLDevAddr")
inline fun sDLDevAddr(block: SDLDevAddrKt.Dsl.() -> Unit): PunchProto.SDLDevAddr =
  SDLDevAddrKt.Dsl._create(PunchProto.SDLDevAddr.newBuilder()).apply { block() }._build()

/**
 * Example: addr.copy { netBitLen = 24 } returns a new address with the same networkId, mac and
 * netAddr and only the mask length changed, while addr itself is left as it was.
 */
inline fun PunchProto.SDLDevAddr.copy(block: SDLDevAddrKt.Dsl.() -> Unit): PunchProto.SDLDevAddr =
  SDLDevAddrKt.Dsl._create(this.toBuilder()).apply { block() }._build()
