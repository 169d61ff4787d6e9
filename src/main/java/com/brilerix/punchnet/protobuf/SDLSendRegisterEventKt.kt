/*
 * Builds and copies PunchProto.SDLSendRegisterEvent messages through a Kotlin DSL whose receiver
 * wraps one protobuf builder. The factory below starts from newBuilder(), while copy starts from
 * toBuilder() of an existing message. Both run the caller's block against Dsl and then call
 * _build() to produce the immutable message. Every Dsl property reads and writes straight through
 * to that single builder, so a later assignment in the block overwrites an earlier one. The
 * message field v6Info also gets a presence check and a nullable view, because its plain getter
 * cannot tell an unset field from an empty one.
 */
package com.brilerix.punchnet.protobuf

/**
 * Fields the block never assigns keep their protobuf defaults, so SDLSendRegisterEvent { natPort =
 * 5 } yields natIp 0, natType 0, an empty dstMac and no v6Info.
 */
@kotlin.jvm.JvmName("_initializesDLSendRegisterEvent")
public inline fun SDLSendRegisterEvent(block: com.brilerix.punchnet.protobuf.SDLSendRegisterEventKt.Dsl.() -> kotlin.Unit): PunchProto.SDLSendRegisterEvent =
  com.brilerix.punchnet.protobuf.SDLSendRegisterEventKt.Dsl._create(PunchProto.SDLSendRegisterEvent.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLSendRegisterEvent`
 */
public object SDLSendRegisterEventKt {
  // The constructor is private, so a Dsl is only obtained through _create; the public inline
  // factory and copy can reach it because _create is PublishedApi.
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLSendRegisterEvent.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLSendRegisterEvent.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLSendRegisterEvent = _builder.build()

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

    public var natIp: kotlin.Int
      @JvmName("getNatIp")
      get() = _builder.getNatIp()
      @JvmName("setNatIp")
      set(value) {
        _builder.setNatIp(value)
      }
    public fun clearNatIp() {
      _builder.clearNatIp()
    }

    public var natPort: kotlin.Int
      @JvmName("getNatPort")
      get() = _builder.getNatPort()
      @JvmName("setNatPort")
      set(value) {
        _builder.setNatPort(value)
      }
    public fun clearNatPort() {
      _builder.clearNatPort()
    }

    public var natType: kotlin.Int
      @JvmName("getNatType")
      get() = _builder.getNatType()
      @JvmName("setNatType")
      set(value) {
        _builder.setNatType(value)
      }
    public fun clearNatType() {
      _builder.clearNatType()
    }

    /**
     * Reading this when nothing was set returns the SDLV6Info default instance rather than null,
     * so use hasV6Info or v6InfoOrNull to test for presence; clearV6Info removes it again.
     */
    public var v6Info: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info
      @JvmName("getV6Info")
      get() = _builder.getV6Info()
      @JvmName("setV6Info")
      set(value) {
        _builder.setV6Info(value)
      }
    public fun clearV6Info() {
      _builder.clearV6Info()
    }
    /**
     * @return Whether the v6Info field is set.
     */
    public fun hasV6Info(): kotlin.Boolean {
      return _builder.hasV6Info()
    }
    /**
     * Delegates to the top-level OrBuilder extension through the builder, so inside a block it
     * turns null after clearV6Info() even if the source message had v6Info.
     */
    public val SDLSendRegisterEventKt.Dsl.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
      get() = _builder.v6InfoOrNull

  }
}

/**
 * Works on a builder copied from this message, so msg.copy { natType = 2 } returns a message equal
 * to msg except for natType, and msg keeps its old value.
 */
public inline fun PunchProto.SDLSendRegisterEvent.copy(block: com.brilerix.punchnet.protobuf.SDLSendRegisterEventKt.Dsl.() -> kotlin.Unit): PunchProto.SDLSendRegisterEvent =
  com.brilerix.punchnet.protobuf.SDLSendRegisterEventKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Gives null only when hasV6Info() is false, so an explicitly set but empty SDLV6Info still comes
 * back non-null.
 */
public val PunchProto.SDLSendRegisterEventOrBuilder.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
  get() = if (hasV6Info()) getV6Info() else null
