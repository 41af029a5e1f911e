package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for runtime permissions; the answer comes to the activity's
 * onRequestPermissionsResult with the same request code.
 */
public final class PermissionRequester {
    public static int state = 0;

    public static void request(int requestCode, Activity activity, String[] permissions) {
        // The argument order differs from ActivityCompat: here the request code comes first.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
