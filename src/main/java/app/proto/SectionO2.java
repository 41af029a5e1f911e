package app.proto;

/** The version enum of Settings; its values were lost. */
public enum SectionO2 {
    /**
     * Has no constants, so values() returns an empty array.
     */
    ;

    public final int number;

    SectionO2(int number) {
        this.number = number;
    }
}
