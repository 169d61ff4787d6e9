/*
 * Manages one process-wide RSA key pair. generateKeyPair either loads the PEM public and private
 * keys from a directory or creates a 2048-bit pair with BouncyCastle, writes it there, and caches
 * the public key's PEM text. encrypt and decrypt split their input into chunks of the sizes set in
 * RSAConfig, run each chunk through doFinal, and join the results. generateKeyPair must run before
 * encrypt, decrypt or getPublicKeyString, because the keys and the PEM string start out null.
 * Top-level helpers register the provider and read and write PEM files.
 */
package com.brilerix.punchnet.sdlan.utils

import com.brilerix.punchnet.sdlan.config.RSAConfig

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Security
import javax.crypto.Cipher
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.openssl.jcajce.JcaPEMWriter

class RSA {
    companion object {
        private var instance : RSA? = null
        private fun getInstance(): RSA? {
            if (instance === null) {
                instance = RSA()
            }
            return instance
        }

        /**
         * Synchronized on the companion, so the lazy creation in getInstance happens under this
         * lock.
         */
        @Synchronized fun getRSA(): RSA {
            return getInstance()!!
        }
    }

    private var prikey : PrivateKey? = null
    private var pubkey: PublicKey? = null
    private var pubkeyStr: String? = null

    fun generateKeyPair(dirname: String) {
        // Registers the provider needed by the "BC" lookup in generateRSAKeyPair;
        // Security.addProvider does not add a provider that is already installed.
        setupBouncyCastle()

        val pubKeyFile = File(dirname, RSAConfig.PUBLIC_FILE_NAME)
        val priKeyFile = File(dirname, RSAConfig.PRIVATE_FILE_NAME)
        val confDir = File(dirname)
        confDir.mkdirs()
        // Both files must exist to be reused; if only one is present, a new pair is generated and
        // both files are overwritten.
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

        // Read back from disk in both branches, so the string is always the exact PEM text stored
        // in the public key file.
        pubkeyStr = pubKeyFile.readText()
        println("pub key is $pubkeyStr")
    }

    /**
     * Defaults to the private key; pass false to encrypt with the public key.
     */
    fun encrypt(input: ByteArray, use_private_key: Boolean = true): ByteArray {
        val cipher = Cipher.getInstance(RSAConfig.RSAMODE)
        cipher.init(Cipher.ENCRYPT_MODE, if (use_private_key) prikey else pubkey)

        var offset = 0
        val outputStream = ByteArrayOutputStream()
        // Example with chunk size M and an input of 2M+5 bytes: doFinal runs on M, M and then 5
        // bytes, and the outputs are concatenated. An empty input makes no doFinal call and
        // returns an empty array.
        while (input.size - offset > 0) {
            val cache: ByteArray = if (input.size - offset >= RSAConfig.ENCRYPT_MAX_SIZE) {
                // doFinal resets the cipher to its initialized state, so the same instance handles
                // the next chunk.
                val t = cipher.doFinal(input, offset, RSAConfig.ENCRYPT_MAX_SIZE)
                offset += RSAConfig.ENCRYPT_MAX_SIZE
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

    /**
     * Defaults to the private key; pass true to reverse an encrypt that used the private key.
     */
    fun decrypt(ciphered: ByteArray, use_pub_key: Boolean = false): ByteArray? {
        val cipher = Cipher.getInstance(RSAConfig.RSAMODE)
        cipher.init(Cipher.DECRYPT_MODE, if (use_pub_key) pubkey else prikey)
        var offset = 0
        val outputStream = ByteArrayOutputStream()
        try {
            while (ciphered.size - offset > 0) {
                // Each DECRYPT_MAX_SIZE slice must match one block produced by encrypt, otherwise
                // doFinal fails.
                val cache: ByteArray = if (ciphered.size - offset >= RSAConfig.DECRYPT_MAX_SIZE) {
                    val t = cipher.doFinal(ciphered, offset, RSAConfig.DECRYPT_MAX_SIZE)
                    offset += RSAConfig.DECRYPT_MAX_SIZE
                    t
                } else {
                    val t = cipher.doFinal(ciphered, offset, ciphered.size - offset)
                    offset = ciphered.size
                    t
                }
                outputStream.write(cache)
            }
        } catch(e: Exception) {
            // A failure in any chunk drops all output already produced.
            return null
        }
        outputStream.close()
        return outputStream.toByteArray()
    }

    fun getPublicKeyString(): String {
        // Throws NullPointerException until generateKeyPair has run.
        return pubkeyStr!!
    }
}

fun setupBouncyCastle() {
    Security.addProvider(BouncyCastleProvider())
}


// 将公钥保存到PEM文件
fun savePublicKeyToPem(publicKey: PublicKey, fileName: String) {
    // FileWriter replaces any existing file; use closes the PEM writer before the file writer.
    FileWriter(fileName).use { fileWriter ->
        JcaPEMWriter(fileWriter).use { pemWriter ->
            pemWriter.writeObject(publicKey)
        }
    }
}

// 将私钥保存到PEM文件
fun savePrivateKeyToPem(privateKey: PrivateKey, fileName: String) {
    FileWriter(fileName).use { fileWriter ->
        JcaPEMWriter(fileWriter).use { pemWriter ->
            pemWriter.writeObject(privateKey)
        }
    }
}

// 从PEM文件中读取公钥
fun loadPublicKeyFromPem(fileName: String): PublicKey {
    FileReader(fileName).use { fileReader ->
        PEMParser(fileReader).use { pemParser ->
            val converter = JcaPEMKeyConverter()
            val pemObject = pemParser.readObject()
            // The cast requires the file to parse as public key info; any other PEM content throws
            // ClassCastException.
            return converter.getPublicKey(pemObject as SubjectPublicKeyInfo)
        }
    }
}

// 从PEM文件中读取私钥
fun loadPrivateKeyFromPem(fileName: String): PrivateKey {
    FileReader(fileName).use { fileReader ->
        PEMParser(fileReader).use { pemParser ->
            val converter = JcaPEMKeyConverter()
            val pemObject = pemParser.readObject()
            // The cast requires the parser to yield a key pair, and only its private part is
            // converted.
            return converter.getPrivateKey((pemObject as PEMKeyPair).privateKeyInfo)
        }
    }
}


// 生成RSA密钥对
fun generateRSAKeyPair(): KeyPair {
    // Looking up the provider by name fails unless setupBouncyCastle has run; generateKeyPair
    // calls it before this.
    val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC")
    keyPairGenerator.initialize(2048)
    return keyPairGenerator.generateKeyPair()
}
