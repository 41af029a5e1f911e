/*
 * Holds a zero int constant, and its static initializer also requests a logger named after the
 * class.
 */
package app.proto2;

import java.util.logging.Logger;

public final class FlagLogger {
    public static final int DEFAULT_INT;

    static {
        Logger.getLogger(FlagLogger.class.getName());
        DEFAULT_INT = 0;
    }
}
