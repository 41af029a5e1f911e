/*
 * One tutorial step: target view id, where -1 means no target, a resource id, and caption text.
 */
package app.tutorial;

public final class TutorialStep {
    public int viewId;
    public int resId;
    public CharSequence text;

    public TutorialStep(int viewId, int resId, CharSequence text) {
        this.viewId = viewId;
        this.resId = resId;
        this.text = text;
    }
}
