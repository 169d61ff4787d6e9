/*
 * Builds SDLPeerInfo messages, which hold a destination MAC as bytes plus two nested messages,
 * v4Info and v6Info. sDLPeerInfo and copy pass a new builder or a toBuilder() builder into Dsl,
 * run the caller's block and build the result. For the nested fields the Java getters return a
 * default instance when nothing was set. hasV4Info, hasV6Info and the OrNull properties are
 * therefore how callers tell an absent field from one set to an empty message.
 */
@file:Suppress("DEPRECATION")

package com.brilerix.punchnet.protobuf

public object SDLPeerInfoKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo = _builder.build()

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

    /**
     * Assigning stores the given SDLV4Info as a whole. To change one inner field, read the value,
     * copy it and assign the result back.
     */
    public var v4Info: com.brilerix.punchnet.protobuf.PunchProto.SDLV4Info
      @JvmName("getV4Info")
      get() = _builder.getV4Info()
      @JvmName("setV4Info")
      set(value) {
        _builder.setV4Info(value)
      }
    public fun clearV4Info() {
      _builder.clearV4Info()
    }
    /**
     * @return Whether the v4Info field is set.
     */
    public fun hasV4Info(): kotlin.Boolean {
      return _builder.hasV4Info()
    }

    /**
     * Declared as an extension on Dsl inside Dsl, so it can be used only within a builder block.
     * It forwards to the SDLPeerInfoOrBuilder extension at the end of the file, which accepts the
     * builder because protobuf builders implement that interface.
     */
    public val com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.v4InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV4Info?
      get() = _builder.v4InfoOrNull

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

    public val com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
      get() = _builder.v6InfoOrNull
  }
}

@kotlin.jvm.JvmName("_initializesDLPeerInfo")
inline fun sDLPeerInfo(block: com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo =
  com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl._create(com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.newBuilder()).apply { block() }._build()
inline fun com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo.copy(block: com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl.() -> kotlin.Unit): com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfo =
  com.brilerix.punchnet.protobuf.SDLPeerInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Example: for a message whose v4Info was never set, hasV4Info() is false and this yields null,
 * while getV4Info() alone would give an empty default instance.
 */
public val com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfoOrBuilder.v4InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV4Info?
  get() = if (hasV4Info()) getV4Info() else null

public val com.brilerix.punchnet.protobuf.PunchProto.SDLPeerInfoOrBuilder.v6InfoOrNull: com.brilerix.punchnet.protobuf.PunchProto.SDLV6Info?
  get() = if (hasV6Info()) getV6Info() else null
