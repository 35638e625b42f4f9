/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding, using the key string's
 * bytes directly as the key. Both methods build the IV the same way, so decrypt reverses encrypt
 * only with the same key.
 */
package bratetia.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {


    public static byte[] encrypt(byte[] data, String key) {
        // A key whose length isn't exactly 16 characters returns null without touching the cipher.
        if (key == null || key.length() != 16) {
            return null;
        }
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(data);
        } catch (Exception ex) {
        }
        // Reached only after an exception from getInstance, init or doFinal, such as a padding
        // error when decrypting with the wrong key.
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) {
        if (key == null || key.length() != 16) {
            return null;
        }
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(data);
        } catch (Exception ex) {
        }
        return null;
    }

}
