package app.context;

import android.content.Context;

public final class AppContextProvider {
  public AppContextHolder contextHolder = null;
  public static AppContextProvider instance = new AppContextProvider();

  public static AppContextHolder getContextHolder(Context applicationCtx) {
    // The lock on the singleton makes the first caller's context win; later arguments are ignored.
    synchronized (instance) {
      if (instance.contextHolder == null) {
        // Falls back to the given context when getApplicationContext() returns null.
        Context appCtx =
            applicationCtx.getApplicationContext() != null
                ? applicationCtx.getApplicationContext()
                : applicationCtx;
        instance.contextHolder = new AppContextHolder(appCtx);
      }
      return instance.contextHolder;
    }
  }
}
