package app.proto2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooleanFlagTest {

    @Test
    public void readsItsValueFromTheSharedPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() finishes the write before initialize and the reads below, so every flag sees
        // these values.
        context.getSharedPreferences("phenotype_flags", 0).edit()
                .putString("app_upload", "yes")
                .putBoolean("app_share", false)
                .putString("app_broken", "maybe")
                .commit();
        PhenotypeFlag.initialize(context);
        // Names are looked up with the "app_" prefix, so "upload" reads the "app_upload" entry.
        FlagSource source = new FlagSource("phenotype_flags", null, "app_", "");

        // The string "yes" reads as true, which overrides the false default.
        assertEquals(Boolean.TRUE, new BooleanFlag(source, "upload", false).get());
        assertEquals(Boolean.FALSE, new BooleanFlag(source, "share", true).get());
        // A value that is no boolean, and a missing one, leave the default.
        assertEquals(Boolean.TRUE, new BooleanFlag(source, "broken", true).get());
        assertEquals(Boolean.TRUE, new BooleanFlag(source, "missing", true).get());
    }
}
