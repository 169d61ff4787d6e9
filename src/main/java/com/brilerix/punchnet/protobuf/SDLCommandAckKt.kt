/*
 * Builds and edits SDLCommandAck messages. A Dsl wrapping one builder passes status and message
 * reads, writes and clears to it. sDLCommandAck or copy creates that builder, runs the caller's
 * block on it and builds the result.
 */
package com.brilerix.punchnet.protobuf

object SDLCommandAckKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: PunchProto.SDLCommandAck.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLCommandAck.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLCommandAck = _builder.build()

    var status: kotlin.Boolean
      @JvmName("getStatus")
      get() = _builder.getStatus()
      @JvmName("setStatus")
      set(value) {
        _builder.setStatus(value)
      }
    /** Clears the value of the `status` field */
    @JvmName("clearStatus")
    fun clearStatus() {
      _builder.clearStatus()
    }

    var message: kotlin.String
      @JvmName("getMessage")
      get() = _builder.getMessage()
      @JvmName("setMessage")
      set(value) {
        _builder.setMessage(value)
      }
    /** Clears the value of the `message` field */
    @JvmName("clearMessage")
    fun clearMessage() {
      _builder.clearMessage()
    }
    /**
     * @return Whether the message field is set.
     */
    fun hasMessage(): kotlin.Boolean {
      // Only message has a presence check here, so it is the one field where an explicit value can
      // be told apart from an unset one; clearMessage makes this return false again.
      return _builder.hasMessage()
    }
  }
}

@kotlin.jvm.JvmName("_initializesDLCommandAck")
inline fun sDLCommandAck(block: SDLCommandAckKt.Dsl.() -> Unit): PunchProto.SDLCommandAck =
  SDLCommandAckKt.Dsl._create(PunchProto.SDLCommandAck.newBuilder()).apply { block() }._build()

inline fun PunchProto.SDLCommandAck.copy(block: SDLCommandAckKt.Dsl.() -> Unit): PunchProto.SDLCommandAck =
  SDLCommandAckKt.Dsl._create(this.toBuilder()).apply { block() }._build()
