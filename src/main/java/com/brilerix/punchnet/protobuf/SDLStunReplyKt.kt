/*
 * Builds and copies PunchProto.SDLStunReply messages, whose only field is the Int cookie, through
 * a Kotlin DSL. The factory and copy each run the caller's block on a Dsl wrapped around a
 * builder, then call _build() to return the finished message.
 */
package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLStunReply")
public inline fun SDLStunReply(block: com.brilerix.punchnet.protobuf.SDLStunReplyKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunReply =
  com.brilerix.punchnet.protobuf.SDLStunReplyKt.Dsl._create(PunchProto.SDLStunReply.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLStunReply`
 */
public object SDLStunReplyKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLStunReply.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLStunReply.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLStunReply = _builder.build()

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
  }
}

/**
 * Because the builder comes from toBuilder(), reply.copy { } with an empty block returns a message
 * equal to reply.
 */
public inline fun PunchProto.SDLStunReply.copy(block: com.brilerix.punchnet.protobuf.SDLStunReplyKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunReply =
  com.brilerix.punchnet.protobuf.SDLStunReplyKt.Dsl._create(this.toBuilder()).apply { block() }._build()
