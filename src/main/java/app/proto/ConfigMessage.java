package app.proto;

/** The face detector options as they are logged. */
public final class ConfigMessage extends LiteMessage<ConfigMessage, ConfigMessage.Builder> {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private static final MessageParser<ConfigMessage> PARSER = new LiteMessage.DefaultParser<>();
    private int landmarkMode_;
    private int contourMode_;
    private int classificationMode_;
    private boolean trackingEnabled_;

    static {
        LiteMessage.registerDefault(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Sets all four options in one call; the mode numbers are stored as given, with no range
     * check.
     */
    public static void setModes(ConfigMessage message, int landmarkMode, int contourMode, int classificationMode, boolean trackingEnabled) {
        message.landmarkMode_ = landmarkMode;
        message.contourMode_ = contourMode;
        message.classificationMode_ = classificationMode;
        message.trackingEnabled_ = trackingEnabled;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConfigMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names match the fields above in spelling and order; a renamed field must be
                // renamed here too.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"landmarkMode_", "contourMode_", "classificationMode_", "trackingEnabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<ConfigMessage, Builder> {
        public Builder() {
            // Starts from a fresh mutable instance, so the builder's writes go there rather than
            // to DEFAULT_INSTANCE.
            super(DEFAULT_INSTANCE);
        }
    }
}
