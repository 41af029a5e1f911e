package mlkit.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AppVersionUtils {

  public static final androidx.appcompat.widget.k_2 logger = new androidx.appcompat.widget.k_2("CommonUtils");

  /**
   * Returns the versionCode as a decimal string, or "" when the package cannot be found.
   */
  public static String getVersionCode(Context context) {
    try {
      String packageName = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
      return String.valueOf(packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      androidx.appcompat.widget.k_2 logger = AppVersionUtils.logger;
      String errorText = String.valueOf(e);
      // 48 leaves room for the fixed prefix before the exception text.
      StringBuilder sb = new StringBuilder(48 + errorText.length());
      sb.append("Exception thrown when trying to get app version ");
      sb.append(errorText);
      String message = sb.toString();
      // 6 is Log.ERROR; the message is only logged when that level is enabled for the tag.
      if (Log.isLoggable((String) logger.a, 6)) {
        logger.c(message);
      }

      return "";
    }
  }
}
