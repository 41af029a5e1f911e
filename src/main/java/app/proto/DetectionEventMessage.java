package app.proto;

/** One on-device face detection as it is logged. */
public final class DetectionEventMessage extends LiteMessage<DetectionEventMessage, DetectionEventMessage.Builder> {
    private static final DetectionEventMessage DEFAULT_INSTANCE = new DetectionEventMessage();
    private static final MessageParser<DetectionEventMessage> PARSER = new LiteMessage.DefaultParser<>();
    /**
     * Nested messages are held by reference; copyOnWrite and mergeFrom share them rather than copy
     * them.
     */
    private FaceDataMessage faceData_;
    private ConfigMessage config_;
    private int detectorMode_;
    private int statusCode_;
    private MetadataMessage metadata_;

    static {
        // Registration runs at class initialisation, after DEFAULT_INSTANCE is assigned above.
        LiteMessage.registerDefault(DetectionEventMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Setters write into message in place; call them on a builder's instance, not on
     * DEFAULT_INSTANCE.
     */
    public static void setFaceData(DetectionEventMessage message, FaceDataMessage value) {
        message.faceData_ = value;
    }

    public static void setConfig(DetectionEventMessage message, ConfigMessage value) {
        message.config_ = value;
    }

    public static void setDetectorMode(DetectionEventMessage message, int value) {
        message.detectorMode_ = value;
    }

    public static void setStatusCode(DetectionEventMessage message, int value) {
        message.statusCode_ = value;
    }

    public static void setMetadata(DetectionEventMessage message, MetadataMessage value) {
        message.metadata_ = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DetectionEventMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field names in declaration order; keep the strings in step with the fields.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"faceData_", "config_", "detectorMode_", "statusCode_", "metadata_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<DetectionEventMessage, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
