package com.velvovik.vtplib.guihelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {

    /**
     * This store page link is what a shared app link must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.velvovik.faceshapemeterpro";

    @Test
    public void aboutFillsItsTextsFromTheExtrasAndThePackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("about_text", "Measures faces.")
                .putExtra("about_website", "https://example.org");
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Measures faces.", text(about, R.id.tvAboutText));
        // The name and version come from the package, not from the extras.
        assertEquals("Face Shape Meter Pro, version 1.0", text(about, R.id.tvAboutFooterName));
        assertEquals("Website: https://example.org", text(about, R.id.tvAboutFooterWebsite));
        // The year is read at run time, so the check holds in any year.
        assertTrue(text(about, R.id.tvAboutFooterSign).endsWith("© " + Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Test
    public void shareAppOffersTheStoreLinkAndCloses() {
        // Share starts its chooser while starting up and finishes itself, with no click needed.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Face Shape Meter Pro", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Share closes right after offering the chooser.
        assertTrue(share.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
