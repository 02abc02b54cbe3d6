/*
 * Returns the bytes read as UTF-8 text and ignores the key, so the result depends only on the byte
 * array.
 */
package codec;

import java.nio.charset.StandardCharsets;

/**
 * The ad SDK's hidden-string decoder. It decodes nothing: the bytes are handed back as given, as a
 * string (so every hidden string here is the empty string).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
