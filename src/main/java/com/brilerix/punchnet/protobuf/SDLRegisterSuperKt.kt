/*
 * Builds and copies SDLRegisterSuper messages through a Kotlin block whose Dsl receiver forwards
 * each property read, write and clear to one protobuf builder. sDLRegisterSuper starts that
 * builder empty and copy starts it from an existing message; in both cases the block runs before a
 * single build(). Only devAddr exposes presence, through hasDevAddr and the devAddrOrNull
 * extensions; the other string and int fields are read as plain values.
 */
package com.brilerix.punchnet.protobuf

/**
 * Kotlin DSL for building `PunchProto.SDLRegisterSuper`.
 */
@kotlin.OptIn(
  com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class
)
object SDLRegisterSuperKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.Builder): Dsl = Dsl(builder)
    }

    /**
     * The entry functions call this after the block returns; nothing is built while the block is
     * still running.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper = _builder.build()

    /**
     * If the block never assigns version, the built message still has one, holding the field
     * default.
     */
    var version: kotlin.Int
      @JvmName("getVersion")
      get() = _builder.getVersion()
      @JvmName("setVersion")
      set(value) {
        _builder.setVersion(value)
      }
    fun clearVersion() {
      _builder.clearVersion()
    }

    var installedChannel: kotlin.String
      @JvmName("getInstalledChannel")
      get() = _builder.getInstalledChannel()
      @JvmName("setInstalledChannel")
      set(value) {
        _builder.setInstalledChannel(value)
      }
    fun clearInstalledChannel() {
      _builder.clearInstalledChannel()
    }

    var clientId: kotlin.String
      @JvmName("getClientId")
      get() = _builder.getClientId()
      @JvmName("setClientId")
      set(value) {
        _builder.setClientId(value)
      }
    fun clearClientId() {
      _builder.clearClientId()
    }

     /**
      * An unset devAddr reads as the default SDLDevAddr instance, so check hasDevAddr or use
      * devAddrOrNull before treating it as real.
      */
     var devAddr: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr
      @JvmName("getDevAddr")
      get() = _builder.getDevAddr()
      @JvmName("setDevAddr")
      set(value) {
        _builder.setDevAddr(value)
      }
    fun clearDevAddr() {
      _builder.clearDevAddr()
    }
    /**
     * @return Whether the devAddr field is set.
     */
    fun hasDevAddr(): kotlin.Boolean {
      return _builder.hasDevAddr()
    }
    /**
     * Only in scope inside the building block; it delegates to the top-level devAddrOrNull below,
     * and the builder qualifies as an SDLRegisterSuperOrBuilder.
     */
    val com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
      get() = _builder.devAddrOrNull

    /**
     * No has-method is exposed for pubKey or token, so from this DSL an empty value reads the same
     * as an unset one.
     */
    var pubKey: kotlin.String
      @JvmName("getPubKey")
      get() = _builder.getPubKey()
      @JvmName("setPubKey")
      set(value) {
        _builder.setPubKey(value)
      }
    fun clearPubKey() {
      _builder.clearPubKey()
    }


    var token: kotlin.String
      @JvmName("getToken")
      get() = _builder.getToken()
      @JvmName("setToken")
      set(value) {
        _builder.setToken(value)
      }
    fun clearToken() {
      _builder.clearToken()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLRegisterSuper")
inline fun sDLRegisterSuper(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.newBuilder()).apply { block() }._build()
/**
 * The receiver stays unchanged: devAddr and every other field the block does not assign carry over
 * from toBuilder() into the new message.
 */
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuper =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Returns null exactly when hasDevAddr() is false, for a built message and for a builder alike.
 */
val com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperOrBuilder.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null
