/*
 * Reads the app's own version code from the package manager and returns it as a string. If the
 * package lookup fails, it logs an error through a shared logger and returns an empty string.
 */
package mlkit.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

public final class AppVersionUtils {

  public static final GmsLogger logger = new GmsLogger("CommonUtils");

  public static String getVersionCode(Context context) {
    try {
      String packageName = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
      // The int version code is turned into text, so 42 becomes "42".
      return String.valueOf(packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      GmsLogger logger = AppVersionUtils.logger;
      String errorText = String.valueOf(e);
      // 48 is the length of the fixed prefix appended next, so the builder starts with exactly
      // enough room for prefix plus error text.
      StringBuilder sb = new StringBuilder(48 + errorText.length());
      sb.append("Exception thrown when trying to get app version ");
      sb.append(errorText);
      String message = sb.toString();
      // The message is only logged when the error level is enabled for the tag.
      if (Log.isLoggable(logger.tag, Log.ERROR)) {
        logger.log(message);
      }

      // Callers get an empty string, not null, when the version can't be read.
      return "";
    }
  }
}
