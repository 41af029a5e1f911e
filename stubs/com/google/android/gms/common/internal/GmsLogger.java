// Stand-in for Play services' GmsLogger: a logger with a fixed tag; callers check Log.isLoggable
// with the tag first.
package com.google.android.gms.common.internal;

import android.util.Log;

public final class GmsLogger {
  public final String tag;

  public GmsLogger(String tag) {
    this.tag = tag;
  }

  public final void log(String message) {
    Log.w(tag, message);
  }
}
