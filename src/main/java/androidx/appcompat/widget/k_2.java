package androidx.appcompat.widget;

import android.util.Log;

/** A logger with a fixed tag; callers check Log.isLoggable with the tag first. */
public final class k_2 {
  public final Object a;

  public k_2(String tag) {
    this.a = tag;
  }

  public final void c(String message) {
    Log.w((String) a, message);
  }
}
