/*
 * Holds one Android context in an immutable field so it can be looked up later.
 */
package app.context;

import android.content.Context;

public final class AppContextHolder {
  public final Context appContext;

  public AppContextHolder(Context appContext) {
    this.appContext = appContext;
  }
}
