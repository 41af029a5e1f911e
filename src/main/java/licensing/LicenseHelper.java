package licensing;

import android.content.Context;

/**
 * The licence policy handed to LicenseChecker, and whether the build is debuggable. The licence
 * server stand-in never consults it, so it keeps neither the context nor the Obfuscator, and it
 * stores no grant of its own.
 */
public class LicenseHelper {

    /**
     * Defaults to false; nothing in this class sets it.
     */
    public boolean debuggable;

    public LicenseHelper(Context context, Obfuscator obfuscator) {
    }

    /** Takes a new round of stored values; nothing here reads them. */
    public void reset(Context context, Obfuscator obfuscator) {
    }
}
