/*
 * Generates a fresh 2048-bit RSA pair, gives RSAUtils the public key as Base64, encrypts a JSON
 * body, and decrypts it with the private key through a JCE RSA/ECB/PKCS1Padding cipher; the test
 * passes when the text comes back unchanged.
 */
package com.velvomex.smartbike.util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/** SMS login bodies: JSON encrypted with the server's public key, readable with its private key. */
class RSAUtilsTest {

    @Test
    fun encryptedBodyDecryptsWithThePrivateKey() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // NO_WRAP keeps the encoded key on one line.
        val key = RSAUtils.getPublicKey(Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
        val body = """{"phone":"13800000000","date":1,"uid":"u"}"""

        val sealed = RSAUtils.encrypt(body.toByteArray(), key)

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, pair.private) }
        // The sealed value is Base64 text and is decoded before decryption.
        assertEquals(body, String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT))))
    }
}
