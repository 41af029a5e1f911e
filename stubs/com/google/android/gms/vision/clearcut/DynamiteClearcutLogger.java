// Stand-in for Play services vision's DynamiteClearcutLogger, whose logger sends the vision SDK's
// log events to Google's clearcut servers (which can't be reached here): it writes each event's
// code and message to the log instead.
package com.google.android.gms.vision.clearcut;

import android.util.Log;

import app.proto2.ConfigMessage;

public class DynamiteClearcutLogger {
    private final VisionClearcutLogger logger = new VisionClearcutLogger();

    public static VisionClearcutLogger zza(DynamiteClearcutLogger dynamiteLogger) {
        return dynamiteLogger.logger;
    }

    public static class VisionClearcutLogger {
        public void zzb(int eventCode, ConfigMessage message) {
            Log.i("Vision", "clearcut event " + eventCode + ": " + message);
        }
    }
}
