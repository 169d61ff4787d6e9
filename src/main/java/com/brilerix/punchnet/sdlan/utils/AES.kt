/*
 * Holds one process-wide symmetric secret and uses it to encrypt and decrypt byte buffers and byte
 * arrays with the cipher and key spec named in AESConfig. setSecret must be called first; until
 * then, or after passing null, every cipher method returns null. The IV is always the first 16
 * bytes of the secret. Each call builds a fresh Cipher from the stored key and IV, so calls share
 * no cipher state. A helper formats bytes as hex for logging.
 */
package com.brilerix.punchnet.sdlan.utils

import com.brilerix.punchnet.sdlan.config.AESConfig
import com.brilerix.punchnet.sdlan.logs.TerminalLogger
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AES {
    companion object {
        private var instance : AES? = null
        private fun getInstance(): AES? {
            if (instance === null) {
                instance = AES()
            }
            return instance
        }

        /**
         * Synchronized on the companion, so the lazy creation in getInstance runs under this lock;
         * the !! holds because getInstance assigns before returning.
         */
        @Synchronized fun getAES(): AES {
            return getInstance()!!
        }
    }

    private var _secret: ByteArray = ByteArray(0)
    private var _iv: ByteArray = ByteArray(0)

    /**
     * Gates every encrypt and decrypt call: true only after a non-empty secret has been set.
     */
    val isAuthorized: Boolean get() { return _secret.isNotEmpty() }

    fun setSecret(secret: ByteArray?) {
        if (secret === null) {
            _secret = ByteArray(0)
            _iv = ByteArray(0)
            return
        }
        // Keeps the caller's array itself, not a copy, so later writes to it change the key.
        _secret = secret
        // Requires at least 16 bytes or sliceArray throws; e.g. a 32-byte secret yields an IV of
        // bytes 0 to 15.
        _iv = secret.sliceArray(0..15)
    }

    fun encrypt(content: ByteBuffer): ByteBuffer? {
        if (!isAuthorized) {
            return null
        }

        val cipher = Cipher.getInstance(AESConfig.CIPHER_ALGORITHM)
        val skeySpec = SecretKeySpec(_secret, AESConfig.KEY_SPEC)
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(_iv))
            // getOutputSize gives an upper bound, and doFinal consumes content's remaining bytes;
            // flip then sets the limit to the bytes actually written, so the caller reads from
            // position 0.
            val encryptedContent = ByteBuffer.allocate(cipher.getOutputSize(content.remaining()))
            cipher.doFinal(content, encryptedContent)
            encryptedContent.flip()
            return encryptedContent
        } catch (e: Exception) {
            println("failed to encrypt: $e")
            return null
        }
    }

    fun encrypt(content: ByteArray): ByteArray? {
        if (!isAuthorized) {
            TerminalLogger.errorf {
                "not authed, so not encrypting"
            }
            return null
        }

        val cipher = Cipher.getInstance(AESConfig.CIPHER_ALGORITHM)
        val skeySpec = SecretKeySpec(_secret, AESConfig.KEY_SPEC)

        // init sits outside the try, so a key or IV that init rejects throws to the caller instead
        // of returning null.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(_iv))
        try {
            return cipher.doFinal(content)
        } catch (e: Exception) {
            TerminalLogger.errorf {
                "encrypt failed: $e"
            }
        }
        return null
    }

    fun decrypt(ciphered: ByteBuffer): ByteBuffer? {
        if (!isAuthorized) {
            return null
        }

        val cipher = Cipher.getInstance(AESConfig.CIPHER_ALGORITHM)
        val skeySpec = SecretKeySpec(_secret, AESConfig.KEY_SPEC)
        // As in encrypt, init failures propagate, while failures in allocation or doFinal fall
        // through to the null return.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(_iv))
        try {
            val deciphered = ByteBuffer.allocate(cipher.getOutputSize(ciphered.remaining()))
            cipher.doFinal(ciphered, deciphered)
            deciphered.flip()
            return deciphered
        } catch (e: Exception) {
        }

        return null
    }

    fun decrypt(ciphered: ByteArray): ByteArray? {
        if (!isAuthorized) {
            return null
        }

        val cipher = Cipher.getInstance(AESConfig.CIPHER_ALGORITHM)
        val skeySpec = SecretKeySpec(_secret, AESConfig.KEY_SPEC)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(_iv))
        try {
            return cipher.doFinal(ciphered)
        } catch (e: Exception) {
        }
        // Any doFinal failure, such as bad padding from a wrong key, ends here with no log.
        return null
    }
}

/**
 * Masking with 0xff keeps negative bytes to two digits, e.g. -1 becomes "0xff"; an empty array
 * gives an empty string.
 */
fun byteArray2Hex(array: ByteArray): String {
    return array.map {
        byte -> String.format("0x%02x", byte.toInt().and(0xff))
    }.joinToString(" ")
}
