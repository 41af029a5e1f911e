/*
 * Turns a drawable resource id into a Drawable for a context through AppCompatResources, and
 * offers a static LOCK object that callers can synchronize on.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class DrawableLoader {

    public static final Object LOCK;

    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        LOCK = new Object();
    }

    /**
     * Delegates to AppCompatResources without taking LOCK.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

}
