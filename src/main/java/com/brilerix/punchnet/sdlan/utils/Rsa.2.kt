package com.brilerix.punchnet.sdlan.utils

import java.io.FileReader
import java.io.FileWriter
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Security

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.openssl.jcajce.JcaPEMWriter

fun setupBouncyCastle() {
    Security.addProvider(BouncyCastleProvider())
}


// 将公钥保存到PEM文件
fun savePublicKeyToPem(publicKey: PublicKey, fileName: String) {
    // FileWriter truncates an existing file, so the key it held is replaced without warning.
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
            // The cast assumes the file holds a bare public key block; any other PEM object throws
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
            // Expects a key-pair block as written by JcaPEMWriter for an RSA private key; a PKCS#8
            // block fails the cast.
            return converter.getPrivateKey((pemObject as PEMKeyPair).privateKeyInfo)
        }
    }
}


// 生成RSA密钥对
fun generateRSAKeyPair(): KeyPair {
    // The "BC" provider is looked up by name, so setupBouncyCastle must run first or getInstance
    // throws NoSuchProviderException.
    val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC")
    keyPairGenerator.initialize(2048)
    return keyPairGenerator.generateKeyPair()
}
