package l2;

import app.proto.LiteMessage;
import app.proto.MessageParser;
import app.proto.SchemaInfo;

/**
 * How an input image was made, as it is logged: s sets the image format, r its source, o its byte
 * count, v and u its width and height (-1 when not known), p the time it took in ms.
 */
public final class e4_2 extends LiteMessage<e4_2, e4_2.Builder> {
    private static final e4_2 DEFAULT_INSTANCE = new e4_2();
    private static final MessageParser<e4_2> PARSER = new LiteMessage.DefaultParser<>();
    private int format_;
    private int source_;
    private int byteCount_;
    private int width_;
    private int height_;
    private long durationMs_;

    static {
        LiteMessage.registerDefault(e4_2.class, DEFAULT_INSTANCE);
    }

    public static Builder q() {
        return new Builder();
    }

    public static void s(e4_2 message, int value) {
        message.format_ = value;
    }

    public static void r(e4_2 message, int value) {
        message.source_ = value;
    }

    public static void o(e4_2 message, int value) {
        message.byteCount_ = value;
    }

    public static void v(e4_2 message, int value) {
        message.width_ = value;
    }

    public static void u(e4_2 message, int value) {
        message.height_ = value;
    }

    public static void p(e4_2 message, long value) {
        message.durationMs_ = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new e4_2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"format_", "source_",
                        "byteCount_", "width_", "height_", "durationMs_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<e4_2, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
