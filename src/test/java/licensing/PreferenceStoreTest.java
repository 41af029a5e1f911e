package licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private static final byte[] SALT = new byte[20];
    /**
     * Both tests use one preferences file under one key, so each write replaces the one before.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("lic", Context.MODE_PRIVATE);
    private final Obfuscator own = new Obfuscator(SALT, "com.velvovik.faceshapemeterpro", "device1");

    @Test
    public void storedValueReadsBackThroughStoreAndRawDecrypt() throws Exception {
        PreferenceStore store = new PreferenceStore(prefs, own);
        store.putString("stamp", "12345");
        // Nothing is written to the preferences until apply.
        store.apply();

        // A fresh store over the same preferences reads the value back.
        assertEquals("12345", new PreferenceStore(prefs, own).getString("stamp", "def"));
        assertEquals("12345", own.decrypt(prefs.getString("stamp", null)));
        // A key that was never written gives the default.
        assertEquals("def", new PreferenceStore(prefs, own).getString("missing", "def"));
    }

    @Test
    public void valueWrittenForAnotherPackageOrDeviceIsRefused() {
        Obfuscator[] others = {
                new Obfuscator(SALT, "other.package", "device1"),
                new Obfuscator(SALT, "com.velvovik.faceshapemeterpro", "device2")};
        for (Obfuscator other : others) {
            PreferenceStore store = new PreferenceStore(prefs, other);
            store.putString("stamp", "12345");
            store.apply();
            try {
                own.decrypt(prefs.getString("stamp", null));
                fail("a value written for another package or device must not decrypt");
            } catch (DecryptionException expected) {
            }
            // A value that fails to decrypt reads as the default, not as an exception.
            assertEquals("def", new PreferenceStore(prefs, own).getString("stamp", "def"));
        }
    }
}
