package app.proto;

import l2.InputImageInfo;

/** One ML Kit stats log event: its type, the app it comes from and its payload. */
public final class StatsEventMessage extends LiteMessage<StatsEventMessage, StatsEventMessage.Builder> {
    private static final StatsEventMessage DEFAULT_INSTANCE = new StatsEventMessage();
    private static final MessageParser<StatsEventMessage> PARSER = new LiteMessage.DefaultParser<>();
    private int eventType_;
    private String appId_;
    private String appVersion_;
    private String sdkVersion_;
    private String instanceId_;
    private DetectionEventMessage detectionEvent_;
    private AggregatedEventMessage aggregatedEvent_;
    private InputImageInfo inputImage_;

    static {
        // Registers the default instance when the class loads, before any builder can use it.
        LiteMessage.registerDefault(StatsEventMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setEventType(StatsEventMessage message, ReportType type) {
        // Stores the ordinal, not a number of its own; getEventType turns it back, so ReportType's
        // order must stay fixed.
        message.eventType_ = type.ordinal();
    }

    /**
     * Sets all four app fields at once; nulls are stored as given.
     */
    public static void setSystemInfo(StatsEventMessage message, String appId, String appVersion, String sdkVersion, String instanceId) {
        message.appId_ = appId;
        message.appVersion_ = appVersion;
        message.sdkVersion_ = sdkVersion;
        message.instanceId_ = instanceId;
    }

    /**
     * Each payload setter touches only its own field; the other two payloads stay as they were.
     */
    public static void setDetectionEvent(StatsEventMessage message, DetectionEventMessage value) {
        message.detectionEvent_ = value;
    }

    public static void setAggregatedEvent(StatsEventMessage message, AggregatedEventMessage value) {
        message.aggregatedEvent_ = value;
    }

    public static void setInputImage(StatsEventMessage message, InputImageInfo value) {
        message.inputImage_ = value;
    }

    public final ReportType getEventType() {
        // A message whose type was never set holds 0 and reads as ON_DEVICE_FACE_DETECT; a value
        // past the last ordinal throws ArrayIndexOutOfBoundsException.
        return ReportType.values()[eventType_];
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StatsEventMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The names must stay in step with the eight fields above, in their order.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"eventType_", "appId_", "appVersion_", "sdkVersion_", "instanceId_", "detectionEvent_", "aggregatedEvent_", "inputImage_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<StatsEventMessage, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
