package app.proto2;

/** An enum of the vision logger's messages; its values were lost. */
public enum EnumLookup {
    ;

    public final int number;

    EnumLookup(int number) {
        this.number = number;
    }

    /**
     * Returns null for a number no constant has; with no constants it always does.
     */
    public static EnumLookup forNumber(int number) {
        for (EnumLookup value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
