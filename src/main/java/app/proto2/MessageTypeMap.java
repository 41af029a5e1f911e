/*
 * Maps positions in LiteMessage.MethodToInvoke to the case numbers used by
 * FlagMessage.dynamicMethod. The array is sized to the enum's constant count.
 */
package app.proto2;

import app.proto.LiteMessage;

public final class MessageTypeMap {
    public static final int[] MAP = new int[LiteMessage.MethodToInvoke.values().length];

    static {
        // Each entry is written in its own try block. Any slot not assigned stays 0, which
        // dynamicMethod treats as unsupported.
        try {
            MAP[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MAP[4] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            MAP[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            MAP[5] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            MAP[6] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            MAP[0] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            MAP[1] = 7;
        } catch (NoSuchFieldError e7) {
        }
    }
}
