package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key derived from a password and salt and a fixed IV, so one text always gives the
 * same Base64 cipher text (PreferenceStore uses it for a preference key as well as a value).
 */
public class CipherHelper {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private CipherHelper(SecretKeySpec key, byte[] iv) {
        this.key = key;
        this.iv = new IvParameterSpec(iv);
    }

    /**
     * Returns null when the key can't be derived.
     */
    public static CipherHelper getInstance(String password, String salt, byte[] iv) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1, 128);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new CipherHelper(new SecretKeySpec(derived, "AES"), iv);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the text can't be encrypted.
     */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty text (nothing stored yet) gives an empty text; one that doesn't decrypt gives null.
     */
    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
