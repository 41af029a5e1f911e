/*
 * Holds a display mode, which is 0 unless set, and a static application context set by the Context
 * constructor. The two-int constructor maps a first value of 2 to mode 2 and any other value to
 * mode 1.
 */
package app.faceshape;

import android.content.Context;

public final class ViewState {
    public static Context appContext;
    public static ViewState instance;
    public int mode = 0;

    public ViewState(Context context) {
        appContext = context;
    }

    private void setMode(int i) {
        this.mode = i;
    }

    public ViewState(int i, int i2) {
        if (i != 2) {
            setMode(1);
        } else {
            setMode(2);
        }
    }

    public ViewState(int i) {
        setMode(i);
    }
}
