package licensing;

import android.content.SharedPreferences;

/**
 * SharedPreferences whose values pass through an Obfuscator. Keys stay plain. Puts are collected
 * and written together by apply().
 */
public class PreferenceStore {

    private final SharedPreferences prefs;
    private final Obfuscator obfuscator;
    private SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences prefs, Obfuscator obfuscator) {
        this.prefs = prefs;
        this.obfuscator = obfuscator;
    }

    public void putString(String key, String value) {
        // One editor gathers every put until apply(), so nothing is written before then.
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, obfuscator.encrypt(value));
    }

    /** Returns def when the key is missing or its value does not decrypt. */
    public String getString(String key, String def) {
        // A value written for another package or device gives def, not an error.
        String value = prefs.getString(key, null);
        if (value == null) {
            return def;
        }
        try {
            return obfuscator.decrypt(value);
        } catch (DecryptionException e) {
            return def;
        }
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            // Cleared so the next put opens a new batch.
            editor = null;
        }
    }
}
