/*
 * Slides the info card in from the right. The card is offset by its own width before it is made
 * visible, so it never appears first at its resting place, and then it animates back to zero
 * offset over 300 ms.
 */
package app.faceshape.editor;

import android.view.View;

import com.velvovik.vtplib.guihelper.eyeglassframe.EyeframeTryonActivity;

public final class SlideInTask implements Runnable {
    public final EyeframeTryonActivity activity;

    public SlideInTask(EyeframeTryonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.infoCard.setTranslationX(activity.infoCard.getWidth());
        activity.infoCard.setVisibility(View.VISIBLE);
        activity.infoCard.animate().translationX(0.0F).setDuration(300L).start();
    }
}
