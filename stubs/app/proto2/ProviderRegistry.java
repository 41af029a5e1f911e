// Stand-in for Phenotype's content provider loader: one loader per provider URI, which looks a
// flag up in the provider's rows of key and value.
package app.proto2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.collection.ArrayMap;

public final class ProviderRegistry implements FlagLoader {
    private static final ArrayMap<Uri, ProviderRegistry> loaders = new ArrayMap<>();

    private final ContentResolver resolver;
    private final Uri uri;

    private ProviderRegistry(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    public static synchronized ProviderRegistry get(ContentResolver resolver, Uri uri) {
        ProviderRegistry loader = loaders.get(uri);
        if (loader == null) {
            loader = new ProviderRegistry(resolver, uri);
            loaders.put(uri, loader);
        }
        return loader;
    }

    public static synchronized void reset() {
        loaders.clear();
    }

    @Override
    public Object getValue(String key) {
        // This stub queries the provider on every lookup, whereas Phenotype's loader reads the
        // rows once and caches them.
        try (Cursor cursor = resolver.query(uri, new String[] {"key", "value"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (key.equals(cursor.getString(0))) {
                    return cursor.getString(1);
                }
            }
        }
        return null;
    }
}
