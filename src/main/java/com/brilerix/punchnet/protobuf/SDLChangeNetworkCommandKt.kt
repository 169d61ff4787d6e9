/*
 * Builds and edits SDLChangeNetworkCommand messages through a Kotlin receiver block. Its Dsl wraps
 * one message builder and passes every property read, write, clear and presence check straight to
 * that builder. sDLChangeNetworkCommand starts from an empty builder, while copy starts from
 * toBuilder of an existing message. Both then run the block and build once, so the source message
 * stays unchanged.
 */
package com.brilerix.punchnet.protobuf

object SDLChangeNetworkCommandKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLChangeNetworkCommand.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLChangeNetworkCommand.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLChangeNetworkCommand = _builder.build()

    var devAddr: PunchProto.SDLDevAddr
      @JvmName("getDevAddr")
      get() = _builder.getDevAddr()
      @JvmName("setDevAddr")
      set(value) {
        _builder.setDevAddr(value)
      }
    /** Clears the value of the `devAddr` field */
    @JvmName("clearDevAddr")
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
     * Delegates to the top-level devAddrOrNull extension, which also works on the builder because
     * the builder is an OrBuilder. It yields null when hasDevAddr is false, rather than the
     * default SDLDevAddr that getDevAddr would return.
     */
    val Dsl.devAddrOrNull: PunchProto.SDLDevAddr?
      get() = _builder.devAddrOrNull

    /**
     * <pre>
     * the key to be used for encryption and decryption
     * </pre>
     */
    var aesKey: com.google.protobuf.ByteString
      @JvmName("getAesKey")
      get() = _builder.getAesKey()
      @JvmName("setAesKey")
      set(value) {
        _builder.setAesKey(value)
      }
    /** Clears the value of the `aesKey` field */
    @JvmName("clearAesKey")
    fun clearAesKey() {
      _builder.clearAesKey()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLChangeNetworkCommand")
inline fun sDLChangeNetworkCommand(block: SDLChangeNetworkCommandKt.Dsl.() -> Unit): PunchProto.SDLChangeNetworkCommand =
  SDLChangeNetworkCommandKt.Dsl._create(PunchProto.SDLChangeNetworkCommand.newBuilder()).apply { block() }._build()

val PunchProto.SDLChangeNetworkCommandOrBuilder.devAddrOrNull: PunchProto.SDLDevAddr?
  get() = if (hasDevAddr()) getDevAddr() else null

/**
 * Example: cmd.copy { clearAesKey() } returns a new message with the same devAddr and no key,
 * while cmd still holds its key.
 */
inline fun PunchProto.SDLChangeNetworkCommand.copy(block: SDLChangeNetworkCommandKt.Dsl.() -> Unit): PunchProto.SDLChangeNetworkCommand =
  SDLChangeNetworkCommandKt.Dsl._create(this.toBuilder()).apply { block() }._build()
