package app.proto;

/** The runs of one key since the last aggregated report. */
public final class AggregatedEventMessage extends LiteMessage<AggregatedEventMessage, AggregatedEventMessage.Builder> {
    /**
     * Assigned before the static block below runs, so registerDefault and every Builder see it
     * set.
     */
    private static final AggregatedEventMessage DEFAULT_INSTANCE = new AggregatedEventMessage();
    private static final MessageParser<AggregatedEventMessage> PARSER = new LiteMessage.DefaultParser<>();
    private int eventCount_;
    private Options options_;
    private DurationMetricsMessage durationMetrics_;

    static {
        // Lets LiteMessage.defaultInstanceOf find this type; that method forces class
        // initialisation when the entry is missing.
        LiteMessage.registerDefault(AggregatedEventMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * These setters write straight into message; never pass a default instance, which mergeFrom
     * compares against.
     */
    public static void setEventCount(AggregatedEventMessage message, int value) {
        message.eventCount_ = value;
    }

    public static void setOptions(AggregatedEventMessage message, Options value) {
        message.options_ = value;
    }

    public static void setDurationMetrics(AggregatedEventMessage message, DurationMetricsMessage value) {
        message.durationMetrics_ = value;
    }

    /** The key runs are aggregated by: the detector options and the run's status. */
    public static final class Options extends LiteMessage<Options, Options.Builder> {
        private static final Options DEFAULT_INSTANCE = new Options();
        private static final MessageParser<Options> PARSER = new LiteMessage.DefaultParser<>();
        private ConfigMessage config_;
        private int statusCode_;

        static {
            LiteMessage.registerDefault(Options.class, DEFAULT_INSTANCE);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Sets both parts of the key in one call.
         */
        public static void setKey(Options message, ConfigMessage config, int statusCode) {
            message.config_ = config;
            message.statusCode_ = statusCode;
        }

        @Override
        public final Object dynamicMethod(int method, LiteMessage message) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Options();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    // Names follow the fields above by spelling and declaration order; keep them
                    // in step on any rename.
                    return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"config_", "statusCode_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends LiteMessage.Builder<Options, Builder> {
            public Builder() {
                // DEFAULT_INSTANCE here resolves to the one Options declares, the nearest
                // enclosing declaration.
                super(DEFAULT_INSTANCE);
            }
        }
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AggregatedEventMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"eventCount_", "options_", "durationMetrics_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<AggregatedEventMessage, Builder> {
        public Builder() {
            // Each builder starts from a fresh mutable instance, not the shared default.
            super(DEFAULT_INSTANCE);
        }
    }
}
