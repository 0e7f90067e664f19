package com.example.littleGame.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The game server protocol's encryption: AES of the UTF-8 text, in URL-safe Base64 without
 * padding or line breaks, behind the marker FLAG, so that it can stand as a URL query.
 */
public class AESUtil {
    private static final String KEY = "busyvocationlife";
    /**
     * The server must use the same transformation and key; changing either breaks the exchange.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String FLAG = "e1";
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static String EncryptAndAddFlag(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // E.g. 16 bytes of text pad to 32 encrypted bytes. These encode to 43 characters, or
            // 45 with the flag.
            return FLAG + Base64.encodeToString(encrypted, BASE64_FLAGS);
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers need no try.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Reverses EncryptAndAddFlag; text that is not of that form gives null.
     */
    public static String Decrypt(String text) {
        // Only text that starts with FLAG is decrypted.
        if (text == null || !text.startsWith(FLAG)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(text.substring(FLAG.length()), BASE64_FLAGS));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A bad Base64 string, key or padding gives null rather than throwing.
            return null;
        }
    }
}
