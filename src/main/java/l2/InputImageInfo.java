package l2;

import app.proto.LiteMessage;
import app.proto.MessageParser;
import app.proto.SchemaInfo;

/**
 * How an input image was made, as it is logged: its format, source and byte count, its width and
 * height (-1 when not known) and the time it took in ms.
 */
public final class InputImageInfo extends LiteMessage<InputImageInfo, InputImageInfo.Builder> {
    /**
     * Shared default that every new Builder starts from.
     */
    private static final InputImageInfo DEFAULT_INSTANCE = new InputImageInfo();
    private static final MessageParser<InputImageInfo> PARSER = new LiteMessage.DefaultParser<>();
    private int format_;
    private int source_;
    private int byteCount_;
    private int width_;
    private int height_;
    private long durationMs_;

    static {
        // Registered in a static block so the default exists before any builder or parser uses
        // this class.
        LiteMessage.registerDefault(InputImageInfo.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * These setters write straight into the given message, so call them only on one still being
     * built.
     */
    public static void setFormat(InputImageInfo message, int value) {
        message.format_ = value;
    }

    public static void setSource(InputImageInfo message, int value) {
        message.source_ = value;
    }

    public static void setByteCount(InputImageInfo message, int value) {
        message.byteCount_ = value;
    }

    public static void setWidth(InputImageInfo message, int value) {
        message.width_ = value;
    }

    public static void setHeight(InputImageInfo message, int value) {
        message.height_ = value;
    }

    public static void setDurationMs(InputImageInfo message, long value) {
        message.durationMs_ = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputImageInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Lists the fields by name in declaration order; keep it in step with the fields
                // above.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"format_", "source_",
                        "byteCount_", "width_", "height_", "durationMs_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                // Any other method code is not supported by this message.
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<InputImageInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
