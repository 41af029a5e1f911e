/*
 * Scrolls the activity's horizontal list so that the item at position sits centered. It takes the
 * first visible child's width as the item width and does nothing while the list has no children.
 * Example: a 1080 px list with 200 px items gives an offset of 440, leaving the item's left edge
 * 440 px in.
 */
package app.faceshape.editor;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvovik.vtplib.guihelper.eyeglassframe.EyeframeTryonActivity;

public final class ScrollCenterTask implements Runnable {
    public final EyeframeTryonActivity activity;
    public final int position;

    public ScrollCenterTask(EyeframeTryonActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        if (activity.recyclerView.getChildCount() > 0) {
            int childWidth = activity.recyclerView.getChildAt(0).getWidth();
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
            int centerOffset = (int) ((activity.recyclerView.getWidth() - childWidth) * 0.5F);
            layoutManager.scrollToPositionWithOffset(position, centerOffset);
        }
    }
}
