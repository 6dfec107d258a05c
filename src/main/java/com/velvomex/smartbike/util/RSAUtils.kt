package com.velvomex.smartbike.util

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * The key is Base64 of its X.509 encoding.
     */
    fun getPublicKey(publicKey: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))

    /**
     * One RSA block (at most 245 bytes with a 2048-bit key), returned as Base64 without line breaks.
     */
    fun encrypt(data: ByteArray, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
    }
}
