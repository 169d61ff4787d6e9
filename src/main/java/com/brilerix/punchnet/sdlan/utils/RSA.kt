package com.brilerix.punchnet.sdlan.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

class RSA {
    companion object {
        private var instance : RSA? = null
        private fun getInstance(): RSA? {
            if (instance === null) {
                instance = RSA()
            }
            return instance
        }

        @Synchronized fun getRSA(): RSA {
            return getInstance()!!
        }
    }

    private var prikey : PrivateKey? = null
    private var pubkey: PublicKey? = null
    private var pubkeyStr: String? = null

    fun generateKeyPair(dirname: String) {
        setupBouncyCastle()

        val pubKeyFile = File(dirname, "id_rsa.pub")
        val priKeyFile = File(dirname, "id_rsa")
        val confDir = File(dirname)
        confDir.mkdirs()
        if (pubKeyFile.exists() && priKeyFile.exists()) {
            pubkey = loadPublicKeyFromPem(pubKeyFile.path)
            prikey = loadPrivateKeyFromPem(priKeyFile.path)
        } else {
            val keyPair = generateRSAKeyPair()
            savePublicKeyToPem(keyPair.public, pubKeyFile.path)
            savePrivateKeyToPem(keyPair.private, priKeyFile.path)

            pubkey = keyPair.public
            prikey = keyPair.private
        }

        pubkeyStr = pubKeyFile.readText()
        println("pub key is $pubkeyStr")
    }

    fun encrypt(input: ByteArray, use_private_key: Boolean = true): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, if (use_private_key) prikey else pubkey)

        var offset = 0
        val outputStream = ByteArrayOutputStream()
        while (input.size - offset > 0) {
            val cache: ByteArray = if (input.size - offset >= 245) {
                val t = cipher.doFinal(input, offset, 245)
                offset += 245
                t
            } else {
                val t = cipher.doFinal(input, offset, input.size - offset)
                offset = input.size
                t
            }
            outputStream.write(cache)
        }

        outputStream.close()
        return outputStream.toByteArray()
    }

    fun decrypt(ciphered: ByteArray, use_pub_key: Boolean = false): ByteArray? {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, if (use_pub_key) pubkey else prikey)
        var offset = 0
        val outputStream = ByteArrayOutputStream()
        try {
            while (ciphered.size - offset > 0) {
                val cache: ByteArray = if (ciphered.size - offset >= 256) {
                    val t = cipher.doFinal(ciphered, offset, 256)
                    offset += 256
                    t
                } else {
                    val t = cipher.doFinal(ciphered, offset, ciphered.size - offset)
                    offset = ciphered.size
                    t
                }
                outputStream.write(cache)
            }
        } catch(e: Exception) {
            return null
        }
        outputStream.close()
        return outputStream.toByteArray()
    }

    fun getPublicKeyString(): String {
        return pubkeyStr!!
    }
}
