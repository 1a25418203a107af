package app.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class CryptoUtils {

    /**
     * XOR of the text's UTF-8 bytes with the key's bytes (repeated), Base64 without line breaks.
     */
    public static String encrypt(String text, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] data = text.getBytes(utf8);
        byte[] k = key.getBytes(utf8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
