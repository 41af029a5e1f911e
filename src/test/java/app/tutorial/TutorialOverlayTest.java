package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.context.GeometryUtils;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialOverlayTest {

    @Test
    public void loadingTheTutorialAgainKeepsOneCopyOfItsSteps() {
        FrameLayout container = emptyScreen();
        Activity activity = (Activity) container.getContext();
        // Loading twice must not double the list. With six steps, Back from step 0 would land on
        // index 5, not 2.
        for (int i = 0; i < 2; i++) {
            GeometryUtils.loadTutorial(activity, R.array.vtplib_guihelper_tutorial_id_array,
                    R.array.vtplib_guihelper_tutorial_res_array, R.array.vtplib_guihelper_tutorial_text_array);
        }
        TutorialOverlay tutorial = new TutorialOverlay(activity, container);
        tutorial.attach();
        // Running the pending main-looper work lets the first step show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.vtplib_guihelper_tutorial_swipe), shownText(tutorial));

        // Back from the first step wraps to the last of the three.
        tutorial.showPrevious();
        // Index 2 holds only if exactly three steps are loaded.
        assertEquals(2, tutorial.stepIndex);
        assertEquals(activity.getString(R.string.vtplib_guihelper_tutorial_tap), shownText(tutorial));
    }

    @Test
    public void aTutorialWhoseTargetsAreAllMissingShowsNoStep() {
        FrameLayout container = emptyScreen();
        Activity activity = (Activity) container.getContext();
        // The main screen's steps, each naming a view that this screen does not have.
        GeometryUtils.loadTutorial(activity, R.array.tutorial_id_array,
                R.array.tutorial_res_array, R.array.tutorial_text_array);
        TutorialOverlay tutorial = new TutorialOverlay(activity, container);
        tutorial.attach();
        shadowOf(Looper.getMainLooper()).idle();
        // When no step's target view exists, the top description frame stays empty.
        assertEquals(0, tutorial.descriptionTop.getChildCount());
    }

    /** A screen whose content is one empty frame, returned. */
    private static FrameLayout emptyScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static String shownText(TutorialOverlay tutorial) {
        // The step text is the first child of the top description frame.
        return ((TextView) tutorial.descriptionTop.getChildAt(0)).getText().toString();
    }
}
