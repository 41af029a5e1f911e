package app.proto2;

public final class FlagMessage extends GeneratedMessageLite<FlagMessage, FlagMessage.Builder> implements MessageLiteOrBuilder {
    private static volatile ParserHolder<FlagMessage> PARSER;
    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    private int bitField0;
    private String name = "";
    private String value = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
    }

    public static void setName(FlagMessage flagMessage, String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        flagMessage.bitField0 |= 1;
        flagMessage.name = str;
    }

    public static void setValue(FlagMessage flagMessage, String str) {
        flagMessage.bitField0 |= 2;
        flagMessage.value = str;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        switch (MessageTypeMap.MAP[i - 1]) {
            case 1:
                return new FlagMessage();
            case 2:
                return new Builder();
            case 3:
                return new EncodedMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ParserHolder parserHolder = PARSER;
                if (parserHolder == null) {
                    synchronized (FlagMessage.class) {
                        parserHolder = PARSER;
                        if (parserHolder == null) {
                            parserHolder = new GeneratedMessageLite.DefaultInstanceSlot<>();
                            PARSER = parserHolder;
                        }
                    }
                }
                return parserHolder;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.GeneratedBuilderBase<FlagMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FlagMessage.getDefaultInstance());
        }
    }
}
