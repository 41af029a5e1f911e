/*
 * Handles a click by showing the activity's tutorial, then storing false under the
 * "adjustContourHint" key in the given preferences; apply() writes that change asynchronously.
 */
package app.faceshape;

import android.content.SharedPreferences;
import android.view.View;

import com.velvovik.camerameasure.MainActivity;

public final class ContourHintListener implements View.OnClickListener {

    public final MainActivity activity;
    public final SharedPreferences preferences;

    public ContourHintListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        activity.showTutorial();
        preferences.edit().putBoolean("adjustContourHint", false).apply();
    }
}
