package app.proto;

/** Tells whether a number is one of an enum's values. */
public interface EnumVerifier {
    // The enums of these messages' fields were lost with their values: no number is one of theirs.
    EnumVerifier BUNDLE_VERIFIER = number -> false;
    EnumVerifier SETTINGS_VERIFIER = number -> false;

    /**
     * True only for numbers the enum declares; unknown numbers give false.
     */
    boolean isDefined(int number);
}
