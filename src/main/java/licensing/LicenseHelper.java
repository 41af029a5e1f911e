package licensing;

import android.content.Context;

/**
 * The licence policy handed to LicenseChecker: the context and the Obfuscator of the stored
 * licence values, and whether the build is debuggable. It stores no grant of its own.
 */
public class LicenseHelper {

    public boolean debuggable;
    public Context context;
    public Obfuscator obfuscator;

    public LicenseHelper(Context context, Obfuscator obfuscator) {
        reset(context, obfuscator);
    }

    /** Takes the context and Obfuscator of a new round of stored values. */
    public void reset(Context context, Obfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
