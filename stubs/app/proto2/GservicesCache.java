// Stand-in for Play services' Gservices reader: it asks the Gservices content provider for a key
// and keeps the answers until the provider reports a change. An app without the permission to
// read Gservices gets an instance with no context, which answers null.
package app.proto2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class GservicesCache {
    private static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final String READ_PERMISSION = "com.google.android.providers.gsf.permission.READ_GSERVICES";

    public static GservicesCache instance;
    public final Context context;
    public final ContentObserver observer;
    private final Map<String, String> values = new HashMap<>();

    private GservicesCache(Context context) {
        this.context = context;
        if (context == null) {
            this.observer = null;
            return;
        }
        this.observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                synchronized (values) {
                    values.clear();
                }
            }
        };
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
    }

    public static synchronized GservicesCache forContext(Context context) {
        if (instance == null) {
            boolean allowed = context.checkCallingOrSelfPermission(READ_PERMISSION) == PackageManager.PERMISSION_GRANTED;
            instance = new GservicesCache(allowed ? context : null);
        }
        return instance;
    }

    public Object getValue(String key) {
        if (context == null) {
            return null;
        }
        synchronized (values) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        String value = null;
        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, new String[] {key}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(1);
            }
        }
        synchronized (values) {
            values.put(key, value);
        }
        return value;
    }
}
