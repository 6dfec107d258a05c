/*
 * Encrypts and decrypts byte arrays with AES in ECB mode, using the shared static key. One pair of
 * methods uses no padding, so its input must be a multiple of 16 bytes; the other pair uses PKCS5
 * padding, so encryption accepts any length. Each cipher method builds a fresh SecretKeySpec and
 * Cipher on every call, so a change to the key array applies from the next call on. On any
 * exception each method prints the stack trace and returns null.
 */
package com.fenvavex.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    // 16-byte AES key shared with the device
    public static byte[] key = new byte[]{
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00
    };


    /**
     * With NoPadding the output is the same length as the input, so a 32-byte input gives 32
     * bytes, while a 20-byte input throws and yields null.
     */
    public static byte[] decrypt(byte[] src) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an exception, so they must check the result before
            // using it.
            return null;
        }
    }

    public static byte[] encrypt(byte[] src) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * PKCS5 padding on 16-byte blocks always adds padding: a 5-byte input becomes 16 bytes, and a
     * 16-byte input becomes 32.
     */
    public static byte[] encryptCS7(byte[] src) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Padding that fails to check out after decryption, as with a wrong key or corrupted input,
     * throws inside the try, so the result is null.
     */
    public static byte[] decryptCS7(byte[] src) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static void main(String[] args) {
        byte[] bytes = decryptCS7(TypeConversion.hexString2Bytes("1892410ED01D78A6B11B19F9C4FC725F"));
        System.out.println(bytes);
    }
}
