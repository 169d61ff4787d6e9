package com.brilerix.punchnet.protobuf

/**
 * Builder DSL for SDLFlows; the three counters are plain proto3 ints without presence.
 */
object SDLFlowsKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLFlows.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLFlows.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLFlows = _builder.build()

    /**
     * <pre>
     * 转发流量数字
     * </pre>
     */
    var forwardNum: kotlin.Int
      /**
       * Signed 32-bit: past Int.MAX_VALUE a counter wraps negative, so callers must bound the
       * values they set.
       */
      @JvmName("getForwardNum")
      get() = _builder.getForwardNum()
      @JvmName("setForwardNum")
      set(value) {
        _builder.setForwardNum(value)
      }
    /** Clears the value of the `forwardNum` field */
    @JvmName("clearForwardNum")
    fun clearForwardNum() {
      _builder.clearForwardNum()
    }

    /**
     * <pre>
     * p2p流量数字
     * </pre>
     */
    var p2PNum: kotlin.Int
      /**
       * Zero reads the same as unset.
       */
      @JvmName("getP2PNum")
      get() = _builder.getP2PNum()
      @JvmName("setP2PNum")
      set(value) {
        _builder.setP2PNum(value)
      }
    /** Clears the value of the `p2PNum` field */
    @JvmName("clearP2PNum")
    fun clearP2PNum() {
      _builder.clearP2PNum()
    }

    /**
     * <pre>
     * 进站流量数字
     * </pre>
     */
    var inboundNum: kotlin.Int
      @JvmName("getInboundNum")
      get() = _builder.getInboundNum()
      @JvmName("setInboundNum")
      set(value) {
        _builder.setInboundNum(value)
      }
    /** Clears the value of the `inboundNum` field */
    @JvmName("clearInboundNum")
    fun clearInboundNum() {
      _builder.clearInboundNum()
    }
  }
}

/**
 * Constructs a new [SDLFlows] using the [Dsl] builder.
 * Creates a new instance of generated container type
 * and applies changes from the [block].
 */
@kotlin.jvm.JvmName("_initializesDLFlows")
inline fun sDLFlows(block: com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLFlows =
  com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLFlows.newBuilder()).apply { block() }._build()
/**
 * @see [sDLFlows]
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLFlows.copy(block: com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLFlows =
  com.brilerix.punchnet.protobuf.SDLFlowsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
