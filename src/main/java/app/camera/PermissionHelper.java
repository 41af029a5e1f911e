/*
 * Checks runtime permissions and, when some are missing, decides between asking again and sending
 * the user to the app settings. checkPermissionsWithSnackbar first checks whether any permission
 * is missing; if none is, it goes straight to requestMissingPermissions. Otherwise it shows a
 * retry snackbar when a missing permission still allows a rationale, or a settings snackbar when
 * none does. The retry action calls requestMissingPermissions again through SnackbarRetryListener.
 */
package app.camera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import checks.PermissionGuard;

import com.google.android.material.snackbar.Snackbar;
import com.velvovik.camerameasure.MainActivity;
import com.velvovik.faceshapemeterpro.R;

import java.util.ArrayList;

import permissions.PermissionRequester;

public final class PermissionHelper {
    /**
     * Returns true at the first permission not granted to this process. An empty array gives
     * false, and a null element throws IllegalArgumentException before it is checked.
     */
    public static boolean isAnyPermissionMissing(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            Object lock = PermissionGuard.lock;
            if (permission == null) {
                throw new IllegalArgumentException("permission is null");
            }
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes only the permissions not yet granted, in their original order, to
     * PermissionRequester.request with the given code; when all are granted that array is empty.
     */
    public static void requestMissingPermissions(int requestCode, Activity activity, String[] permissions) {
        ArrayList<String> notYetGranted = new ArrayList<>();
        for (String permission : permissions) {
            Object lock = PermissionGuard.lock;
            if (permission == null) {
                throw new IllegalArgumentException("permission is null");
            }
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                notYetGranted.add(permission);
            }
        }
        PermissionRequester.request(requestCode, activity, notYetGranted.toArray(new String[notYetGranted.size()]));
    }

    public static void checkPermissionsWithSnackbar(
            MainActivity activity,
            String[] permissions,
            int requestCode,
            View rootView,
            String message,
            String settingsMessage) {
        // With nothing missing, the request call still runs, with an empty array.
        if (!isAnyPermissionMissing(activity, permissions)) {
            requestMissingPermissions(requestCode, activity, permissions);
            return;
        }
        // A missing permission that still allows a rationale gets a retry action.
        boolean shouldShowSnackbar = false;
        int length = permissions.length;
        int i = 0;
        // Stops at the first missing permission for which the activity reports that a rationale
        // should be shown.
        while (true) {
            if (i >= length) {
                break;
            }
            String permission = permissions[i];
            Object lock = PermissionGuard.lock;
            if (permission == null) {
                throw new IllegalArgumentException("permission is null");
            }
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                int state = PermissionRequester.state;
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    shouldShowSnackbar = true;
                    break;
                }
            }
            i++;
        }
        if (shouldShowSnackbar) {
            // The snackbar stays until its action is tapped or it is dismissed; the listener holds
            // it so that a tap can dismiss it before asking again.
            Snackbar retrySnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            retrySnackbar.setAction(
                    R.string.vtplib_utils_snackbar_action_retry,
                    new SnackbarRetryListener(retrySnackbar, activity, permissions, requestCode));
            retrySnackbar.show();
            return;
        }
        // A missing permission without a rationale can only be granted from the app settings.
        boolean needsSettings = false;
        int length2 = permissions.length;
        int i2 = 0;
        // Reached only when no missing permission allows a rationale, so in practice any missing
        // permission found here sends the user to settings.
        while (true) {
            if (i2 >= length2) {
                break;
            }
            String permission = permissions[i2];
            Object lock = PermissionGuard.lock;
            if (permission == null) {
                throw new IllegalArgumentException("permission is null");
            }
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                int state = PermissionRequester.state;
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    needsSettings = true;
                    break;
                }
            }
            i2++;
        }
        if (needsSettings) {
            // Its action opens this app's details screen through SettingsClickListener.
            Snackbar settingsSnackbar = Snackbar.make(rootView, settingsMessage, Snackbar.LENGTH_INDEFINITE);
            settingsSnackbar.setAction(
                    R.string.vtplib_utils_snackbar_action_settings,
                    new SettingsClickListener(settingsSnackbar, activity));
            settingsSnackbar.show();
        }
    }
}
