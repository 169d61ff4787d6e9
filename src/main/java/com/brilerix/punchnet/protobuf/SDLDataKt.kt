package com.brilerix.punchnet.protobuf

/**
 * Builder DSL for SDLData. The scalar fields here have no has-methods, so zero, false or empty
 * means unset.
 */
object SDLDataKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLData.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLData.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLData = _builder.build()

    /**
     * <pre>
     * 网络id
     * </pre>
     */
    var networkId: kotlin.Int
      /**
       * Zero reads the same as an unset network id.
       */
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
     * 源网卡mac地址
     * </pre>
     */
    var srcMac: com.google.protobuf.ByteString
      /**
       * Stored as given; no length check on the MAC bytes is made here.
       */
      @JvmName("getSrcMac")
      get() = _builder.getSrcMac()
      @JvmName("setSrcMac")
      set(value) {
        _builder.setSrcMac(value)
      }
    /** Clears the value of the `srcMac` field */
    @JvmName("clearSrcMac")
    fun clearSrcMac() {
      _builder.clearSrcMac()
    }

    /**
     * <pre>
     * 目标网卡mac地址
     * </pre>
     */
    var dstMac: com.google.protobuf.ByteString
      @JvmName("getDstMac")
      get() = _builder.getDstMac()
      @JvmName("setDstMac")
      set(value) {
        _builder.setDstMac(value)
      }
    /** Clears the value of the `dstMac` field */
    @JvmName("clearDstMac")
    fun clearDstMac() {
      _builder.clearDstMac()
    }

    /**
     * <pre>
     * 是否P2p
     * </pre>
     */
    var isP2P: kotlin.Boolean
      /**
       * False also covers the unset case; no presence is tracked.
       */
      @JvmName("getIsP2P")
      get() = _builder.getIsP2P()
      @JvmName("setIsP2P")
      set(value) {
        _builder.setIsP2P(value)
      }
    /** Clears the value of the `isP2P` field */
    @JvmName("clearIsP2P")
    fun clearIsP2P() {
      _builder.clearIsP2P()
    }

    /**
     * <pre>
     * 生存时间
     * </pre>
     */
    var ttl: kotlin.Int
      /**
       * An int with no range check here; a negative or zero value is stored as given.
       */
      @JvmName("getTtl")
      get() = _builder.getTtl()
      @JvmName("setTtl")
      set(value) {
        _builder.setTtl(value)
      }
    /** Clears the value of the `ttl` field */
    @JvmName("clearTtl")
    fun clearTtl() {
      _builder.clearTtl()
    }

    /**
     * <pre>
     * 数据
     * </pre>
     */
    var data: com.google.protobuf.ByteString
      /**
       * An empty ByteString is the same as unset.
       */
      @JvmName("getData")
      get() = _builder.getData()
      @JvmName("setData")
      set(value) {
        _builder.setData(value)
      }
    /** Clears the value of the `data` field */
    @JvmName("clearData")
    fun clearData() {
      _builder.clearData()
    }
  }
}

/**
 * Builds a fresh SDLData; unset fields read as 0, false or empty.
 */
@kotlin.jvm.JvmName("_initializesDLData")
inline fun sDLData(block: SDLDataKt.Dsl.() -> Unit): PunchProto.SDLData =
  SDLDataKt.Dsl._create(PunchProto.SDLData.newBuilder()).apply { block() }._build()

/**
 * Keeps every field of the receiver not changed in the block.
 */
inline fun PunchProto.SDLData.copy(block: SDLDataKt.Dsl.() -> Unit): PunchProto.SDLData =
  SDLDataKt.Dsl._create(this.toBuilder()).apply { block() }._build()
