package encoding;

import errors.DecodingException;

/**
 * Decoder for the strings that the licence code hides. Those strings stay hidden: no decoder is
 * written, so every call reports DecodingException and the callers' decodeString gives "".
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String str) throws DecodingException {
        throw new DecodingException("hidden strings are not decoded");
    }
}
