package app.proto2;

public final class KnownValueCheck implements ValueVerifier {
    public static final KnownValueCheck INSTANCE = new KnownValueCheck();

    @Override
    public final boolean isKnown(int i) {
        return EnumLookup.forNumber(i) != null;
    }
}
