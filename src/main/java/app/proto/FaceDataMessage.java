package app.proto;

/** The outcome of one face detection run: its time, face count and model. */
public final class FaceDataMessage extends LiteMessage<FaceDataMessage, FaceDataMessage.Builder> {
    private static final FaceDataMessage DEFAULT_INSTANCE = new FaceDataMessage();
    private static final MessageParser<FaceDataMessage> PARSER = new LiteMessage.DefaultParser<>();
    private long timestampMs_;
    private int faceCount_;
    private boolean firstRun_;
    private int type_;
    private int source_;

    static {
        LiteMessage.registerDefault(FaceDataMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * All setters change message in place; pass a builder's instance, never a default one, which
     * mergeFrom compares against.
     */
    public static void setTimestampMs(FaceDataMessage message, long value) {
        message.timestampMs_ = value;
    }

    /**
     * Stored as given; a negative count is not rejected.
     */
    public static void setFaceCount(FaceDataMessage message, int value) {
        message.faceCount_ = value;
    }

    public static void setFirstRun(FaceDataMessage message, boolean value) {
        message.firstRun_ = value;
    }

    public static void setDefaultType(FaceDataMessage message) {
        // The one model type this build has.
        message.type_ = 1;
    }

    public static void setDefaultSource(FaceDataMessage message) {
        // The model ships with the app.
        message.source_ = 1;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FaceDataMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names in declaration order; type_ and source_ hold the values the two default
                // setters write.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"timestampMs_", "faceCount_", "firstRun_", "type_", "source_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<FaceDataMessage, Builder> {
        public Builder() {
            // Fresh instance: every field is 0 or false until set.
            super(DEFAULT_INSTANCE);
        }
    }
}
