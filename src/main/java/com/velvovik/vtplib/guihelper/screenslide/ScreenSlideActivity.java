/*
 * Activity that inflates the activity_screen_slide layout when it is created; onPause and
 * onDestroy only forward to the superclass.
 */
package com.velvovik.vtplib.guihelper.screenslide;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velvovik.faceshapemeterpro.R;

public class ScreenSlideActivity extends FragmentActivity {

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_screen_slide);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Reads the startedBy extra, which is null when the launching intent has no extras
            // bundle.
            String string = extras != null ? extras.getString("startedBy") : null;

        }
    }
}
