// Stand-in for Phenotype's SharedPreferences loader: reads flags from one SharedPreferences file.
// The loaders are kept per file name in cache until reset.
package app.proto2;

import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

public final class PrefsCache implements FlagLoader {
    public static final ArrayMap<String, PrefsCache> cache = new ArrayMap<>();

    private final SharedPreferences preferences;

    public PrefsCache(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized void reset() {
        cache.clear();
    }

    @Override
    public Object getValue(String key) {
        return preferences.getAll().get(key);
    }
}
