/*
 * Runnable that captures a logger, an event code and a ConfigMessage so the log call can run
 * later, for example on an executor; run passes the code and message to zzb on the object that
 * DynamiteClearcutLogger.zza returns for this logger.
 */
package app.logging;

import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

import app.proto2.ConfigMessage;

public final class ClearcutLogTask implements Runnable {
   public final DynamiteClearcutLogger logger;
   public final int eventCode;
   public final ConfigMessage message;

   public ClearcutLogTask(DynamiteClearcutLogger logger, int eventCode, ConfigMessage message) {
      this.logger = logger;
      this.eventCode = eventCode;
      this.message = message;
   }

   @Override
   public final void run() {
      DynamiteClearcutLogger.zza(this.logger).zzb(this.eventCode, this.message);
   }
}
