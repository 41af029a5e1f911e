package encoding;

import errors.DecodingException;

/**
 * Decoder for the strings that the licence code hides. Those strings stay hidden: nothing is
 * decoded, each text is handed back as it stands, so the callers' decodeString gives every hidden
 * name unchanged and the names stay distinct.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String str) throws DecodingException {
        // Bytes in the platform default charset; DecodingException is never thrown here.
        return str.getBytes();
    }
}
