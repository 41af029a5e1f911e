/*
 * Forwards touches that land outside a dialog's content view to the dialog and leaves touches
 * inside to normal dispatch; an outside ACTION_UP reaches the dialog as ACTION_OUTSIDE.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** passes touches outside the dialog content to the dialog, with ACTION_UP turned into ACTION_OUTSIDE */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int contentLeft, contentTop;

    /**
     * The outset's left and top shift the content bounds measured in onTouch; its right and bottom
     * are not read.
     */
    public OutsideTouchListener(final Dialog dialog, final Rect outset) {
        this.dialog = dialog;
        contentLeft = outset.left;
        contentTop = outset.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override public final boolean onTouch(final View dialogRoot, final MotionEvent touchEvent) {
        final View contentView = dialogRoot.findViewById(android.R.id.content);
        final int left = contentView.getLeft() + contentLeft;
        final int right = left + contentView.getWidth();
        final int top = contentView.getTop() + contentTop;
        final int bottom = top + contentView.getHeight();

        final RectF contentRect = new RectF(left, top, right, bottom);

        // Returning false lets the view handle touches inside the content as usual.
        if (contentRect.contains(touchEvent.getX(), touchEvent.getY())) {
            return false;
        }

        // The copy is the one that changes, so the caller's event keeps its action.
        final MotionEvent copied = MotionEvent.obtain(touchEvent);

        if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
            copied.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        dialogRoot.performClick();
        return dialog.onTouchEvent(copied);
    }
}
