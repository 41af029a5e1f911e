package app.proto;

/** The header message of Settings; its fields were lost. */
public final class HeaderMessage {
    private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();

    /**
     * Always the same shared object; there is no other instance to get.
     */
    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
