package com.brilerix.punchnet.sdlan.config

@Suppress("EXPERIMENTAL_UNSIGNED_LITERALS")
fun ByteArray.toIPV4String(): String {
    if (this.size != 4) return "0.0.0.0"
    // Converting to UByte keeps high bytes positive, so -64 prints as 192.
    return (this[0].toUByte()).toString() + "." + (this[1].toUByte()).toString() + "." + (this[2].toUByte()).toString() + "." + (this[3].toUByte()).toString()
}
