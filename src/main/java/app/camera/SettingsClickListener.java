/*
 * Snackbar action that hides its snackbar and opens the system details screen for this app, where
 * denied permissions can be granted.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velvovik.camerameasure.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Snackbar snackbar;

    public SettingsClickListener(Snackbar snackbar, MainActivity mainActivity) {
        this.snackbar = snackbar;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.snackbar.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: uri selects this app's own settings page.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
