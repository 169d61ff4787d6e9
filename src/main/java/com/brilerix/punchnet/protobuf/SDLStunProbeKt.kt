/*
 * Builds and copies PunchProto.SDLStunProbe messages, which hold the two Int fields cookie and
 * attr, through a Kotlin DSL. The factory and copy each wrap a builder in Dsl via _create, run the
 * caller's block, and finish with _build(). Every property forwards to that one builder.
 */
package com.brilerix.punchnet.protobuf

@kotlin.jvm.JvmName("_initializesDLStunProbe")
public inline fun SDLStunProbe(block: com.brilerix.punchnet.protobuf.SDLStunProbeKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunProbe =
  com.brilerix.punchnet.protobuf.SDLStunProbeKt.Dsl._create(PunchProto.SDLStunProbe.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLStunProbe`
 */
public object SDLStunProbeKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLStunProbe.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLStunProbe.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLStunProbe = _builder.build()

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

    public var attr: kotlin.Int
      @JvmName("getAttr")
      get() = _builder.getAttr()
      @JvmName("setAttr")
      set(value) {
        _builder.setAttr(value)
      }
    public fun clearAttr() {
      _builder.clearAttr()
    }
  }
}

/**
 * Starts from this message's builder, so only the fields the block touches change; calling
 * clearAttr() inside the block sets attr to 0 instead of keeping the copied value.
 */
public inline fun PunchProto.SDLStunProbe.copy(block: com.brilerix.punchnet.protobuf.SDLStunProbeKt.Dsl.() -> kotlin.Unit): PunchProto.SDLStunProbe =
  com.brilerix.punchnet.protobuf.SDLStunProbeKt.Dsl._create(this.toBuilder()).apply { block() }._build()
