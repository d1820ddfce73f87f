package advice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 for the device share QR code. The 16-character key travels in front of the
 * cipher text and serves as key and IV: the code is base64(key + encrypt(json, key)).
 */
public abstract class AesUtil {

    /** Length of the key (and IV) that leads the shared data. */
    public static final int KEY_LENGTH = 16;

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    /** Encrypts the text with the 16-character key; null when the key is unusable. */
    public static byte[] encrypt(String text, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts data encrypted with the key; null when it does not decrypt. */
    public static String decrypt(byte[] data, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Splits the shared data into the leading key/IV and the cipher text; null when too short. */
    public static List<byte[]> splitIvAndData(byte[] data) {
        if (data == null || data.length <= KEY_LENGTH) {
            return null;
        }
        List<byte[]> parts = new ArrayList<>();
        parts.add(Arrays.copyOfRange(data, 0, KEY_LENGTH));
        parts.add(Arrays.copyOfRange(data, KEY_LENGTH, data.length));
        return parts;
    }
}
