/*
 * Enum verifier that accepts a number only when OuterMessage.InnerMessage.Kind.forNumber returns a
 * constant for it.
 */
package app.proto2;

import app.proto.EnumVerifier;

public final class ProtoEnumVerifier implements EnumVerifier {
    public static final ProtoEnumVerifier INSTANCE = new ProtoEnumVerifier();

    @Override
    public final boolean isDefined(int number) {
        return OuterMessage.InnerMessage.Kind.forNumber(number) != null;
    }
}
