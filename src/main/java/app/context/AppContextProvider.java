/*
 * Lazily creates one shared context holder for the process. The application context is preferred
 * over the given one, and creation happens under a lock on the static instance.
 */
package app.context;

import android.content.Context;

public final class AppContextProvider {
  public AppContextHolder contextHolder = null;
  public static AppContextProvider instance = new AppContextProvider();

  public static AppContextHolder getContextHolder(Context context) {
    synchronized (instance) {
      if (instance.contextHolder == null) {
        Context appCtx =
            context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
        // Only the first caller's context is kept; later calls return this holder and ignore their
        // argument.
        instance.contextHolder = new AppContextHolder(appCtx);
      }
      return instance.contextHolder;
    }
  }
}
