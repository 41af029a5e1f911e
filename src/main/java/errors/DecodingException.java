package errors;

/**
 * Reported when a string cannot be decoded.
 */
public class DecodingException extends Exception {

    /**
     * Checked, so callers of Base64Codec.decode must catch or declare it.
     */
    public DecodingException(String message) {
        super(message);
    }
}
