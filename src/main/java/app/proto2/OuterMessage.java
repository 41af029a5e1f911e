package app.proto2;

/** A message of the vision logger whose fields were lost; only its inner message's kind is named. */
public final class OuterMessage {
    /**
     * Holds only the Kind enum.
     */
    public static final class InnerMessage {
        /** The kind enum; its values were lost. */
        public enum Kind {
            ;

            public final int number;

            Kind(int number) {
                this.number = number;
            }

            /**
             * Scans every constant and returns null when none has the number; with none defined,
             * always null.
             */
            public static Kind forNumber(int number) {
                for (Kind value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
