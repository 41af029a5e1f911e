package app.proto;

/** Latency statistics of a batch of runs, in milliseconds. */
public final class DurationMetricsMessage extends LiteMessage<DurationMetricsMessage, DurationMetricsMessage.Builder> {
    private static final DurationMetricsMessage DEFAULT_INSTANCE = new DurationMetricsMessage();
    private static final MessageParser<DurationMetricsMessage> PARSER = new LiteMessage.DefaultParser<>();
    /**
     * All values are whole milliseconds; nothing here keeps min ≤ p25 ≤ p50 ≤ p75 ≤ max, so the
     * writer must.
     */
    private long averageMs_;
    private long maxMs_;
    private long p75Ms_;
    private long p50Ms_;
    private long p25Ms_;
    private long minMs_;

    static {
        LiteMessage.registerDefault(DurationMetricsMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter writes one statistic into message in place, leaving the rest as they were.
     */
    public static void setAverageMs(DurationMetricsMessage message, long value) {
        message.averageMs_ = value;
    }

    public static void setMaxMs(DurationMetricsMessage message, long value) {
        message.maxMs_ = value;
    }

    public static void setP75Ms(DurationMetricsMessage message, long value) {
        message.p75Ms_ = value;
    }

    public static void setP50Ms(DurationMetricsMessage message, long value) {
        message.p50Ms_ = value;
    }

    public static void setP25Ms(DurationMetricsMessage message, long value) {
        message.p25Ms_ = value;
    }

    public static void setMinMs(DurationMetricsMessage message, long value) {
        message.minMs_ = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DurationMetricsMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names follow declaration order, average and max before the percentiles; match
                // any rename here.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"averageMs_", "maxMs_", "p75Ms_", "p50Ms_", "p25Ms_", "minMs_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<DurationMetricsMessage, Builder> {
        /**
         * Begins from a fresh instance with every statistic at 0.
         */
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
