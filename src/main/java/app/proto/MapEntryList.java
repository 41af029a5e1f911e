package app.proto;

/** The header message of Settings; its fields were lost. */
public final class MapEntryList {
    private static final MapEntryList DEFAULT_INSTANCE = new MapEntryList();

    public static MapEntryList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
