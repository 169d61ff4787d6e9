/*
 * Builds and copies PunchProto.SDLV4Info messages, with the fields port, v4 and natType, through a
 * Kotlin DSL. Two factory functions, SDLV4Info and sDLV4Info, both wrap a fresh newBuilder() in
 * Dsl, run the block and call _build(), so they give identical results for the same block. copy
 * does the same starting from toBuilder() of an existing message. Each Dsl property forwards
 * directly to the single private builder.
 */
package com.brilerix.punchnet.protobuf

/**
 * The explicit JVM name sets the name Java callers see for this function; sDLV4Info further down
 * uses a different one.
 */
@kotlin.jvm.JvmName("_initializesDLV4Info")
public inline fun SDLV4Info(block: com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl.() -> kotlin.Unit): PunchProto.SDLV4Info =
  com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl._create(PunchProto.SDLV4Info.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `SDLV4Info`
 */
public object SDLV4InfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: PunchProto.SDLV4Info.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PunchProto.SDLV4Info.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PunchProto.SDLV4Info = _builder.build()

    /**
     * Stored as an unchecked Int; a message built without assigning port carries 0.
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
     * The address bytes are stored as given, and their length is not validated, so an unset v4 is
     * an empty ByteString.
     */
    public var v4: com.google.protobuf.ByteString
      @JvmName("getV4")
      get() = _builder.getV4()
      @JvmName("setV4")
      set(value) {
        _builder.setV4(value)
      }
    public fun clearV4() {
      _builder.clearV4()
    }

    /**
     * Like the other fields, natType stays 0 unless the block assigns it, and clearNatType()
     * returns it to 0.
     */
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
  }
}

/**
 * Constructs a new [PunchProto.SDLV4Info] in a type-safe DSL.
 * @param block lambda function for building the message
 */
@kotlin.jvm.JvmName("-initializesDLV4Info")
public inline fun sDLV4Info(block: com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl.() -> Unit): PunchProto.SDLV4Info =
  com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl._create(PunchProto.SDLV4Info.newBuilder()).apply { block() }._build()
/**
 * Constructs a new [PunchProto.SDLV4Info] in a type-safe DSL, starting from this existing message.
 * @param block lambda function for building the message
 */
public inline fun PunchProto.SDLV4Info.copy(block: com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl.() -> Unit): PunchProto.SDLV4Info =
  com.brilerix.punchnet.protobuf.SDLV4InfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
