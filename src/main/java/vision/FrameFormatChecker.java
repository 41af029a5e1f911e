/*
 * Watches how often frames of format -1 arrive and logs an advice warning when they come fast. It
 * keeps the last five arrival times and the time of the last warning as per-instance state.
 */
package vision;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import image.ImageFrame;

public final class FrameFormatChecker {
   public static final GmsLogger LOGGER = new GmsLogger("StreamingFormatChecker");
   /**
    * -1 means no warning has been logged yet.
    */
   public long lastWarningTime = -1L;
   public final LinkedList<Long> timestamps = new LinkedList();

   // Warns at most once every 5 seconds when 5 Bitmap frames arrive within 5 seconds.
   public final void recordFrame(ImageFrame img) {
      // Frames of any other format are ignored and leave the window untouched.
      if (img.format == -1) {
         long realtime = SystemClock.elapsedRealtime();
         this.timestamps.add(realtime);
         // Trimming after each add keeps at most five times, so peekFirst is the oldest of the
         // last five.
         if (this.timestamps.size() > 5) {
            this.timestamps.removeFirst();
         }

         // Example: frames at 0, 1000, 2000, 3000 and 4500 ms span 4500, under 5000, so a warning
         // may follow; with the fifth at 5000 the span is 5000 and none does.
         if (this.timestamps.size() == 5 && realtime - this.timestamps.peekFirst() < 5000L) {
            long lastWarning = this.lastWarningTime;
            if (lastWarning == -1L || realtime - lastWarning >= TimeUnit.SECONDS.toMillis(5L)) {
               this.lastWarningTime = realtime;
               GmsLogger logger = LOGGER;
               // lastWarningTime is updated even when the tag's warn level is off and nothing is
               // logged.
               if (Log.isLoggable(logger.tag, Log.WARN)) {
                  logger.log("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.");
               }
            }
         }
      }
   }
}
