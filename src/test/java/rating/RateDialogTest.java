package rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera.UsageStats;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Fresh stats, so rateCount starts at 0 in every test.
        UsageStats.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void rate(int stars, String feedback) {
        RateDialog.show(activity);
        ((RatingBar) RateDialog.dialog.findViewById(R.id.rbRaterStars)).setRating(stars);
        ((EditText) RateDialog.dialog.findViewById(R.id.etRaterFeedback)).setText(feedback);
        RateDialog.dialog.findViewById(R.id.btnRaterSubmit).performClick();
        // Submit closes the dialog whatever the rating.
        assertFalse(RateDialog.dialog.isShowing());
    }

    @Test
    public void aLowRatingMailsTheFeedbackToSupport() {
        rate(2, "Too slow");
        // The mail intent is wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("FaceShapeMeterPro.support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is "Rating: " plus the stars, a newline, then the feedback.
        assertEquals("Rating: 2\nToo slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        // rateCount holds the stars given, and stays 0 when nothing is sent.
        assertEquals(2, UsageStats.getInstance().rateCount);
    }

    @Test
    public void aLowRatingWithoutFeedbackSendsNothing() {
        // Three stars still counts as low, so with empty feedback nothing starts.
        rate(3, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, UsageStats.getInstance().rateCount);
    }

    @Test
    public void aTopRatingOpensTheStorePage() {
        // Five stars opens the store even with no feedback.
        rate(5, "");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velvovik.faceshapemeterpro", store.getDataString());
        assertEquals(5, UsageStats.getInstance().rateCount);
    }
}
