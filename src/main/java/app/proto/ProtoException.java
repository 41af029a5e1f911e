package app.proto;

import java.io.IOException;

/** Thrown when a message's bytes are not a valid protocol message. */
public class ProtoException extends IOException {
    /**
     * A checked IOException, so callers must declare or catch it.
     */
    public ProtoException(String message) {
        super(message);
    }
}
