/*
 * Shows an About screen whose body text and website come from the launching intent's "about_text"
 * and "about_website" extras, while the app name and version are read from the package manager.
 * onCreate does all the work in one pass: it inflates the layout, resolves two theme colours,
 * gathers the texts, then fills and tints the header, footer and link views. The signature line is
 * built with the current calendar year, so it changes without a rebuild.
 */
package com.velvovik.vtplib.guihelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.velvovik.faceshapemeterpro.R;

import java.util.Calendar;

public class AboutActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        TextView header = findViewById(R.id.tvAboutHeader);
        TextView appname = findViewById(R.id.tvAboutFooterName);
        TextView about = findViewById(R.id.tvAboutText);
        TextView website = findViewById(R.id.tvAboutFooterWebsite);
        TextView sign = findViewById(R.id.tvAboutFooterSign);
        TextView privacyPolicy = findViewById(R.id.tvAboutFooterPrivacyPolicy);
        // LinkMovementMethod makes links in the privacy policy text respond to taps; without it
        // they would show but not open.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(com.velvovik.faceshapemeterpro.R.attr.colorPrimary, tv, true);
        // One TypedValue is reused for both lookups, so the primary colour must be copied out
        // before the second resolveAttribute overwrites tv.data.
        int  colorPrimary = tv.data;
        getTheme().resolveAttribute(com.velvovik.faceshapemeterpro.R.attr.colorAccent, tv, true);
        int  colorAccent = tv.data;

        Intent intent = getIntent();
        CharSequence aboutText = "";
        CharSequence aboutWebsite = "";
        // With no intent both texts keep their empty defaults; with an intent that lacks an extra,
        // getCharSequenceExtra returns null for it.
        if (intent != null) {
            aboutText = intent.getCharSequenceExtra("about_text");
            aboutWebsite = intent.getCharSequenceExtra("about_website");
        }
        String applicationName = "";
        String versionName = "";
        try {
            applicationName = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getApplicationContext().
                    getPackageName().toString(), 0));
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        header.setTextColor(colorPrimary);

        appname.setText(getString(R.string.vtplib_guihelper_about_footer_appname_and_version, applicationName, versionName));
        appname.setTextColor(colorPrimary);

        about.setText(aboutText);

        website.setText(getString(R.string.vtplib_guihelper_about_footer_webpage, aboutWebsite));
        website.setLinkTextColor(colorAccent);

        Calendar c = Calendar.getInstance();
        sign.setText(getString(R.string.vtplib_guihelper_about_footer_sign) +
                getString(R.string.vtplib_guihelper_about_developer_info, c.get(Calendar.YEAR)));

        sign.setTextColor(colorPrimary);

        privacyPolicy.setLinkTextColor(colorAccent);
    }

}
