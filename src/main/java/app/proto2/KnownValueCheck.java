package app.proto2;

import app.proto.EnumVerifier;

public final class KnownValueCheck implements EnumVerifier {
    public static final KnownValueCheck INSTANCE = new KnownValueCheck();

    @Override
    public final boolean isDefined(int i) {
        return EnumLookup.forNumber(i) != null;
    }
}
