/*
 * Collects the RSA transformation, key file names and per-block byte limits.
 */
package com.brilerix.punchnet.sdlan.config

object RSAConfig {

    const val RSAMODE = "RSA/ECB/PKCS1Padding"
    const val BASE_DIR = ".keys"
    const val PUBLIC_FILE_NAME = "id_rsa.pub"
    const val PRIVATE_FILE_NAME = "id_rsa"
    const val DECRYPT_MAX_SIZE = 256  //解密最大字节数
    /**
     * 245 is 256 minus the 11-byte PKCS#1 padding overhead.
     */
    const val ENCRYPT_MAX_SIZE = 245  //加密最大字节数

}
