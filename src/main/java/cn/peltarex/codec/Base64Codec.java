package cn.peltarex.codec;

import android.util.Base64;

/**
 * Base64 text for the codec's bytes, as stored in the database and preferences.
 */
public class Base64Codec {

    /**
     * NO_WRAP gives one line of text with no line breaks; decode with DEFAULT also reads text that
     * has breaks.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
