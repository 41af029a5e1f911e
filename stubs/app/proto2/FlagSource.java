// Stand-in for Phenotype's PhenotypeFlag.Factory: where a flag is read, a SharedPreferences file
// or a Phenotype content provider, and the prefixes of its keys. The switches are off unless set.
package app.proto2;

import android.net.Uri;

public final class FlagSource {
    public final String fileName;
    public final Uri uri;
    public final String keyPrefix;
    public final String gservicesKey;
    public boolean preferGservices;
    public boolean skipDebugBypass;
    public boolean packageScoped;
    public boolean gservicesDisabled;

    public FlagSource(String fileName, Uri uri, String keyPrefix, String gservicesKey) {
        this.fileName = fileName;
        this.uri = uri;
        this.keyPrefix = keyPrefix;
        this.gservicesKey = gservicesKey;
    }
}
