package licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates stored licence values with a key made from the salt, the package name and the device
 * id. A value decrypts only with the key that wrote it: one written for another package or device
 * fails the authentication tag and is refused.
 */
public class Obfuscator {

    /**
     * 12 bytes is the usual GCM IV size; decrypt reads exactly this many from the front.
     */
    private static final int IV_LENGTH = 12;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public Obfuscator(byte[] salt, String packageName, String deviceId) {
        try {
            // 1024 rounds and a 128-bit key: changing either makes every value already stored
            // unreadable.
            PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 128);
            byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(raw, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the Base64 text of a random IV followed by the AES-GCM ciphertext of the value. */
    public String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV for every value; GCM must never reuse an IV with the same key.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128-bit tag; decrypt must use the same length.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is IV, then ciphertext with its 16-byte tag on the end: a 5-byte value gives
            // 12 + 5 + 16 = 33 bytes.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            // NO_WRAP keeps the text on one line; decrypt uses the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String value) throws DecryptionException {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Input must be longer than the IV; shorter input is refused before the cipher runs.
            if (in.length <= IV_LENGTH) {
                throw new DecryptionException("value too short", null);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new DecryptionException("value not written for this package and device", e);
        }
    }
}
