/*
 * Builds and copies PunchProto.SDLStunRequest messages through a Kotlin DSL. The message carries
 * cookie, clientId, networkId, mac, ip, natType and an optional v6Info. The factory begins with an
 * empty builder and copy begins with the source message's builder. Either way the caller's block
 * edits that builder through Dsl properties, which forward every get, set and clear, and _build()
 * then returns the message. Scalar fields read back as 0 or empty when unset. v6Info adds
 * hasV6Info and v6InfoOrNull so that a missing sub-message can be told apart from a default one.
 */
package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLStunRequest")
public inline fun SDLStunRequest(block: com.brilerix.punchnet.protobuf.SDLStunRequestKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunRequest =
  com.brilerix.punchnet.protobuf.SDLStunRequestKt.Dsl._create(PunchProto.SDLStunRequest.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLStunRequest`
 */
public object SDLStunRequestKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLStunRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLStunRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLStunRequest = _builder.build()

    public var cookie: kotlin.Int
      @JvmName("getCookie")
      get() = _builder.getCookie()
      @JvmName("setCookie")
      set(value) {
        _builder.setCookie(value)
      }
    public fun clearCookie() {
      _builder.clearCookie()
    }

    /**
     * The property type is non-null, so a block can only assign a real String; clearClientId()
     * puts back the empty-string default.
     */
    public var clientId: kotlin.String
      @JvmName("getClientId")
      get() = _builder.getClientId()
      @JvmName("setClientId")
      set(value) {
        _builder.setClientId(value)
      }
    public fun clearClientId() {
      _builder.clearClientId()
    }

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
     * Held as a ByteString whose length is not checked here, so any byte count set in the block is
     * carried into the message.
     */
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
     * Unset reads return the SDLV6Info default instance, not null; a request built without
     * touching v6Info reports hasV6Info() false.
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
     * Uses the builder's current state, so it reflects assignments and clears made earlier in the
     * same block.
     */
    public val SDLStunRequestKt.Dsl.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
      get() = _builder.v6InfoOrNull

  }
}

/**
 * Only fields the block assigns or clears differ from the source; for example, req.copy {
 * clearV6Info() } drops v6Info and keeps the other six fields.
 */
public inline fun PunchProto.SDLStunRequest.copy(block: com.brilerix.punchnet.protobuf.SDLStunRequestKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunRequest =
  com.brilerix.punchnet.protobuf.SDLStunRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns null when hasV6Info() is false and otherwise returns the stored sub-message; it works
 * for both built messages and builders.
 */
public val PunchProto.SDLStunRequestOrBuilder.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
  get() = if (hasV6Info()) getV6Info() else null
