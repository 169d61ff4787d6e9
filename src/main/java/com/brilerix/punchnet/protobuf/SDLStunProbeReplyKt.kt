/*
 * Builds and copies PunchProto.SDLStunProbeReply messages, with the Int fields cookie, port and
 * ip, through a Kotlin DSL. A new message starts from an empty builder, and copy starts from the
 * source message's builder. In both cases the block edits that builder through Dsl before _build()
 * freezes it. Fields left alone keep the default 0 or the copied value.
 */
package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLStunProbeReply")
public inline fun SDLStunProbeReply(block: com.brilerix.punchnet.protobuf.SDLStunProbeReplyKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunProbeReply =
  com.brilerix.punchnet.protobuf.SDLStunProbeReplyKt.Dsl._create(PunchProto.SDLStunProbeReply.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLStunProbeReply`
 */
public object SDLStunProbeReplyKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLStunProbeReply.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLStunProbeReply.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLStunProbeReply = _builder.build()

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
     * The value is stored as given, with no range check here, so a caller must keep it within
     * valid port numbers itself.
     */
    public var port: kotlin.Int
      @JvmName("getPort")
      get() = _builder.getPort()
      @JvmName("setPort")
      set(value) {
        _builder.setPort(value)
      }
    public fun clearPort() {
      _builder.clearPort()
    }

    /**
     * The address is carried as a plain Int; any conversion to or from another form happens
     * outside these accessors.
     */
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
  }
}

/**
 * Example: reply.copy { port = 40000 } gives a reply with the same cookie and ip but port 40000,
 * and reply itself is left unchanged.
 */
public inline fun PunchProto.SDLStunProbeReply.copy(block: com.brilerix.punchnet.protobuf.SDLStunProbeReplyKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunProbeReply =
  com.brilerix.punchnet.protobuf.SDLStunProbeReplyKt.Dsl._create(this.toBuilder()).apply { block() }._build()
