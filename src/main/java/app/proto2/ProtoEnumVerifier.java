package app.proto2;

public final class ProtoEnumVerifier implements EnumVerifier {
    public static final ProtoEnumVerifier INSTANCE = new ProtoEnumVerifier();

    @Override
    public final boolean isDefined(int i) {
        return OuterMessage.InnerMessage.Kind.forNumber(i) != null;
    }
}
