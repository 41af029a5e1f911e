// Stand-in for Play services' GmsLogger (minified as k_2, outside AndroidX despite its package): a
// logger with a fixed tag in a; callers check Log.isLoggable with the tag first.
package androidx.appcompat.widget;

import android.util.Log;

public final class k_2 {
  public final Object a;

  public k_2(String tag) {
    this.a = tag;
  }

  public final void c(String message) {
    Log.w((String) a, message);
  }
}
