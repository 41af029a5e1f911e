package status;

/**
 * The licence record that the start checks test. load() fills it once, so a field that a check
 * has cleared stays cleared when the next check loads. The real values are hidden and not
 * decoded: a placeholder that no check accepts stands in for each.
 */
public class LicenseState {

    /**
     * The first load gives every field this same value.
     */
    private static final String PLACEHOLDER = "-";
    private boolean loaded;
    public String licenseKey;
    public String userId;
    public String licenseType;
    public String deviceId;
    public String signatureHash;
    public String expiryDate;

    public void load() {
        // Later calls return at once, so a field that a caller has changed keeps that value and is
        // not reset.
        if (loaded) {
            return;
        }
        loaded = true;
        licenseKey = PLACEHOLDER;
        userId = PLACEHOLDER;
        licenseType = PLACEHOLDER;
        deviceId = PLACEHOLDER;
        signatureHash = PLACEHOLDER;
        expiryDate = PLACEHOLDER;
    }
}
