/*
 * Enum verifier that counts a number as defined when EnumLookup.forNumber finds a constant for it.
 */
package app.proto2;

import app.proto.EnumVerifier;

public final class DefinedChecker implements EnumVerifier {
    public static final DefinedChecker INSTANCE = new DefinedChecker();

    @Override
    public final boolean isDefined(int number) {
        return EnumLookup.forNumber(number) != null;
    }
}
