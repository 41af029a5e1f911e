package signin;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public static final int flagMutableCompat;

    // FLAG_MUTABLE on API 31+, and on API 30 previews with a single-letter codename from S to Z
    static {
        int i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            i = PendingIntent.FLAG_MUTABLE;
        } else {
            String codename = Build.VERSION.CODENAME;
            i = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && codename.length() == 1 && codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z' ? PendingIntent.FLAG_MUTABLE : 0;
        }
        flagMutableCompat = i;
    }
}
