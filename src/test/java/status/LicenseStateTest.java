package status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LicenseStateTest {

    @Test
    public void loadFillsOnceSoAClearedFieldStaysClearedAndNothingMeetsTheGrantHash() {
        LicenseState state = new LicenseState();
        state.load();
        assertNotEquals(1485957248, state.licenseKey.hashCode());

        state.licenseKey = "";
        state.signatureHash = "";
        state.load();
        assertEquals("", state.licenseKey);
        assertEquals("", state.signatureHash);
    }
}
