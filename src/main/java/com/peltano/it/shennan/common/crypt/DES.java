/*
 * Encrypts or decrypts a whole byte array in one call. Each call builds its own key and cipher, so
 * calls share no cipher state.
 */
package com.peltano.it.shennan.common.crypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of bytes with an 8-byte key.
 */
public class DES {
    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, src, key);
    }

    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, src, key);
    }

    private static byte[] crypt(int mode, byte[] src, byte[] key) throws Exception {
        // DESKeySpec uses the first 8 bytes of key and throws if fewer are given.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, secretKey);
        // With PKCS5 padding, encryption pads the output to a multiple of 8 bytes.
        return cipher.doFinal(src);
    }
}
