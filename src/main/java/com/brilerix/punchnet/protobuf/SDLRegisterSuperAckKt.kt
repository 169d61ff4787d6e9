/*
 * Builds and copies SDLRegisterSuperAck messages through a Kotlin block, the same way as the other
 * message DSLs. A Dsl wraps one builder, its properties and clear/has methods forward straight to
 * it, and build() runs once after the block returns. It also adds presence checks. hasDevAddr,
 * hasUpgradePrompt and hasUpgradeAddress report whether a value was set, and devAddrOrNull turns
 * an unset devAddr into null, both inside the block and on any built message or builder.
 */
package com.brilerix.punchnet.protobuf

/**
 * Kotlin DSL for building `PunchProto.SDLRegisterSuperAck`.
 */
@kotlin.OptIn(
  com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class
)
object SDLRegisterSuperAckKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.Builder): Dsl = Dsl(builder)
    }

    /**
     * Called once by the entry functions after the block has run; each call builds a fresh message
     * from the builder's current state.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck = _builder.build()

     /**
      * Reading devAddr while it is unset gives the default SDLDevAddr instance, not null; use
      * hasDevAddr or devAddrOrNull to tell the two cases apart.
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
     * Declared as an extension inside Dsl, so it is only in scope within the building block. It
     * reads the builder through the top-level devAddrOrNull below, which applies because the
     * builder is also an SDLRegisterSuperAckOrBuilder.
     */
    val com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
      get() = _builder.devAddrOrNull

    var aesKey: com.google.protobuf.ByteString
      @JvmName("getAesKey")
      get() = _builder.getAesKey()
      @JvmName("setAesKey")
      set(value) {
        _builder.setAesKey(value)
      }
    fun clearAesKey() {
      _builder.clearAesKey()
    }

    /**
     * upgradeType has no has-method, so a value left unset and one set to its default read the
     * same here.
     */
    var upgradeType: kotlin.Int
      @JvmName("getUpgradeType")
      get() = _builder.getUpgradeType()
      @JvmName("setUpgradeType")
      set(value) {
        _builder.setUpgradeType(value)
      }
    fun clearUpgradeType() {
      _builder.clearUpgradeType()
    }

    /**
     * Because upgradePrompt has a has-method, setting it even to an empty string makes
     * hasUpgradePrompt true; clearUpgradePrompt makes it false again.
     */
    var upgradePrompt: kotlin.String
      @JvmName("getUpgradePrompt")
      get() = _builder.getUpgradePrompt()
      @JvmName("setUpgradePrompt")
      set(value) {
        _builder.setUpgradePrompt(value)
      }
    fun clearUpgradePrompt() {
      _builder.clearUpgradePrompt()
    }
    /**
     * @return Whether the upgradePrompt field is set.
     */
    fun hasUpgradePrompt(): kotlin.Boolean {
      return _builder.hasUpgradePrompt()
    }

    var upgradeAddress: kotlin.String
      @JvmName("getUpgradeAddress")
      get() = _builder.getUpgradeAddress()
      @JvmName("setUpgradeAddress")
      set(value) {
        _builder.setUpgradeAddress(value)
      }
    fun clearUpgradeAddress() {
      _builder.clearUpgradeAddress()
    }
    /**
     * @return Whether the upgradeAddress field is set.
     */
    fun hasUpgradeAddress(): kotlin.Boolean {
      return _builder.hasUpgradeAddress()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLRegisterSuperAck")
inline fun sDLRegisterSuperAck(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck.copy(block: com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAck =
  com.brilerix.punchnet.protobuf.SDLRegisterSuperAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Example: for a message built with sDLRegisterSuperAck { aesKey = k } and no devAddr,
 * hasDevAddr() is false and this returns null; after copy { devAddr = d } it returns d.
 */
val com.brilerix.punchnet.protobuf.PunchProto.SDLRegisterSuperAckOrBuilder.devAddrOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null
