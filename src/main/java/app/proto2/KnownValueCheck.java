/*
 * Reports whether a number maps to an entry that EnumLookup knows about.
 */
package app.proto2;

import app.proto.EnumVerifier;

public final class KnownValueCheck implements EnumVerifier {
    public static final KnownValueCheck INSTANCE = new KnownValueCheck();

    @Override
    public final boolean isDefined(int number) {
        // Returns true exactly when forNumber returns non-null; unknown numbers give false.
        return EnumLookup.forNumber(number) != null;
    }
}
