/*
 * Holds the AES transformation string (algorithm/mode/padding) and the bare algorithm name as
 * constants.
 */
package com.brilerix.punchnet.sdlan.config

object AESConfig {
    const val CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding"
    const val KEY_SPEC = "AES"
}
