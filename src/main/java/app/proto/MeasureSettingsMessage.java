/*
 * Defines a lite message type whose behaviour is reached through dynamicMethod: the value looked
 * up in MessageTypeMap.MAP for the requested method selects whether a fresh message, a builder,
 * its schema info, the shared default instance or a lazily created parser is returned. The static
 * block creates the single default instance and registers it with LiteMessage, and every Builder
 * starts from that instance.
 */
package app.proto;

import app.proto2.MessageTypeMap;

public final class MeasureSettingsMessage extends
        LiteMessage<MeasureSettingsMessage, MeasureSettingsMessage.Builder> implements
        MessageAccessor {
    private static final MeasureSettingsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser<MeasureSettingsMessage> PARSER;
    private int bitField0_;
    private int widthPx_;
    private boolean enabled_;
    private boolean rangeConfig_;
    private int scale_;
    private float sampleCount_;
    private OptionsMessage options_;

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // The method number is one-based, so it is shifted by one to index MAP; a mapped value
        // outside 1 to 7 throws UnsupportedOperationException.
        switch (MessageTypeMap.MAP[method - 1]) {
            case 1:
                return new MeasureSettingsMessage();
            case 2:
                return new Builder();
            case 3: {
                Object[] objects = {"", "", EnumVerifier.SETTINGS_VERIFIER, "", "", "", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Double-checked locking: the volatile PARSER is read once without the lock, then
                // again under the class lock, so at most one parser is created even when threads
                // race on the first call.
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (MeasureSettingsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = (MessageParser) parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        MeasureSettingsMessage measureSettingsMessage = new MeasureSettingsMessage();
        DEFAULT_INSTANCE = measureSettingsMessage;
        LiteMessage.registerDefault(MeasureSettingsMessage.class, measureSettingsMessage);
    }

    public static final class Builder extends LiteMessage.Builder<MeasureSettingsMessage, Builder> implements MessageAccessor {
        public Builder() {
            super(MeasureSettingsMessage.getDefaultInstance());
        }
    }

    public static MeasureSettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
