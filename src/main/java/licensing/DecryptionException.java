package licensing;

/**
 * Reported by Obfuscator.decrypt for a value that it did not write for this package and device.
 */
public class DecryptionException extends Exception {

    public DecryptionException(String message, Throwable cause) {
        // cause is null when the input was too short to hold an IV.
        super(message, cause);
    }
}
