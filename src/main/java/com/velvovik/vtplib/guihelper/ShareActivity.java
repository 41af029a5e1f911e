/*
 * Works as an invisible trampoline: onCreate builds a plain-text ACTION_SEND intent whose subject
 * names the app and whose text is a store web link built from the package name, opens the system
 * chooser with it, and finishes at once. No layout is set, so the user only sees the chooser.
 */
package com.velvovik.vtplib.guihelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvovik.faceshapemeterpro.R;

public class ShareActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String applicationName = "";
        // If the label lookup fails, the subject and chooser title are formatted with an empty app
        // name.
        try {
            applicationName = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getApplicationContext().
                    getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.vtplib_guihelper_share_app_subject, applicationName));
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.vtplib_guihelper_market_app_web_link, this.getPackageName()));
        this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.vtplib_guihelper_share_app_chooser_title, applicationName)));
        // Finishing right after startActivity leaves only the chooser on screen, and when it
        // closes the user is back on the previous screen.
        this.finish();
    }

}
