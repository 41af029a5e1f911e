// Stand-in for Phenotype's constants: the URI of one package's flags in the Phenotype provider.
package app.proto2;

import android.net.Uri;

public final class ProviderFlags {
    private ProviderFlags() {
    }

    public static Uri buildPackageUri(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
