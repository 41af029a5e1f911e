/*
 * Retry action for the permission snackbar: it hides the snackbar and asks again, with the stored
 * request code, for the permissions that are still missing.
 */
package app.camera;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velvovik.camerameasure.MainActivity;

public final class SnackbarRetryListener implements View.OnClickListener {
    public final Activity activity;
    public final String[] permissions;
    public final int requestCode;
    public final Snackbar snackbar;

    public SnackbarRetryListener(Snackbar snackbar, MainActivity mainActivity, String[] permissions, int requestCode) {
        this.snackbar = snackbar;
        this.activity = mainActivity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.snackbar.dismiss();
        // Permissions granted in the meantime are dropped by requestMissingPermissions, so only
        // the rest are requested.
        PermissionHelper.requestMissingPermissions(this.requestCode, this.activity, this.permissions);
    }
}
