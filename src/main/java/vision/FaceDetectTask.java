/*
 * Runs face detection on one frame for a detector whose runner is a DetectorConfig. The config's
 * lock is held for the whole run, so frames for one config are processed one at a time. The run
 * records the frame with the format checker, runs whichever of the two detectors are set, resets
 * tracking ids, merges the two result lists when both exist, logs counts and clears the shared
 * first-run flag. The result is an ArrayList of DetectedFace; a config with neither detector logs
 * the failure and throws MlKitException.
 */
package vision;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

import face.DetectorConfig;
import image.ImageFrame;
import landmarks.DetectedFace;
import landmarks.LandmarkGroup;

public final class FaceDetectTask implements Callable {
   public final MobileVisionBase mMobileVisionBase;
   public final ImageFrame mVisionImage;

   public FaceDetectTask(FaceDetectorImpl detector, ImageFrame image) {
      this.mMobileVisionBase = detector;
      this.mVisionImage = image;
   }

   @Override
   public final Object call() throws x3.MlKitException {
      MobileVisionBase detector = this.mMobileVisionBase;
      ImageFrame image = this.mVisionImage;
      // Any runner that is not a DetectorConfig fails here with ClassCastException.
      DetectorConfig detectorImpl = (DetectorConfig)detector.runner;
      ArrayList result;
      synchronized(detectorImpl) {
         // startTime is taken once and passed to every runDetector and logRun call for this frame.
         long startTime = SystemClock.elapsedRealtime();
         if (detectorImpl.landmarkDetector == null && detectorImpl.contourDetector == null) {
            // The failure is logged with zero counts and a different code from the successful run
            // logged at the end.
            detectorImpl.logRun(0, 0, startTime, 28, image);
            throw new x3.MlKitException("Face detector wasn't initialized correctly. This is most likely caused by invalid face detector options.");
         }

         // Every frame is recorded here, before detection, so the format checker sees frames whose
         // detection later fails.
         detectorImpl.formatChecker.recordFrame(image);
         com.google.android.gms.vision.face.FaceDetector firstDetector = detectorImpl.landmarkDetector;
         ArrayList secondResults = null;
         ArrayList firstResults;
         if (firstDetector != null) {
            firstResults = detectorImpl.runDetector(firstDetector, image, startTime);
            // When the option flag is off, results from the first detector lose their tracking
            // id, set to -1; results from the second detector always do.
            if (!detectorImpl.options.trackingEnabled) {
               Iterator iterator = firstResults.iterator();
               while (iterator.hasNext()) {
                  ((DetectedFace)iterator.next()).trackingId = -1;
               }
            }
         } else {
            firstResults = null;
         }

         com.google.android.gms.vision.face.FaceDetector secondDetector = detectorImpl.contourDetector;
         if (secondDetector != null) {
            secondResults = detectorImpl.runDetector(secondDetector, image, startTime);
            Iterator iterator = secondResults.iterator();
            while (iterator.hasNext()) {
               ((DetectedFace)iterator.next()).trackingId = -1;
            }
         }

         if (firstResults == null && secondResults == null) {
            throw new x3.MlKitException("No detector is enabled");
         }

         if (firstResults == null) {
            result = secondResults;
         } else if (secondResults == null) {
            result = firstResults;
         } else {
            // Faces from both results are kept once; a second face overlapping a first one
            // (intersection over union above 0.6) hands its entries to that first face.
            HashSet set = new HashSet<>();
            for (DetectedFace secondFace : (ArrayList<DetectedFace>)secondResults) {
               // Every first face is added to the set again for each second face; the set keeps it
               // once.
               Iterator iterator = firstResults.iterator();
               boolean matched = false;
               while (iterator.hasNext()) {
                  DetectedFace firstFace = (DetectedFace)iterator.next();
                  Rect secondBox = secondFace.boundingBox;
                  boolean overlaps = false;
                  if (secondBox != null) {
                     Rect firstBox = firstFace.boundingBox;
                     // Rect.intersects leaves both boxes as they are, so the areas below are those
                     // of the original boxes.
                     if (firstBox != null && Rect.intersects(secondBox, firstBox)) {
                        // Example: boxes (0,0,10,10) and (5,0,15,10) overlap in 5 by 10, area 50,
                        // union 100 + 100 - 50 = 150, ratio 0.33, so no match; (0,0,10,10) and
                        // (1,0,11,10) overlap in 90, union 110, ratio about 0.82, a match.
                        int overlapWidth = Math.min(secondBox.right, firstBox.right) - Math.max(secondBox.left, firstBox.left);
                        double overlapArea = (Math.min(secondBox.bottom, firstBox.bottom) - Math.max(secondBox.top, firstBox.top)) * overlapWidth;
                        int secondWidth = secondBox.right - secondBox.left;
                        double secondArea = (secondBox.bottom - secondBox.top) * secondWidth;
                        int firstWidth = firstBox.right - firstBox.left;
                        overlaps = overlapArea / (secondArea + (firstBox.bottom - firstBox.top) * firstWidth - overlapArea) > 0.6;
                     }
                  }

                  if (overlaps) {
                     SparseArray<LandmarkGroup> entries = secondFace.contours;
                     // The first face's entries are replaced, not merged, so if several second
                     // faces overlap it, the last one processed leaves its entries.
                     firstFace.contours.clear();
                     for (int k = 0; k < entries.size(); k++) {
                        firstFace.contours.put(entries.keyAt(k), entries.valueAt(k));
                     }
                     // A second face that overlaps several first faces copies its entries into
                     // each of them.
                     matched = true;
                  }
                  set.add(firstFace);
               }

               // A second face with no overlapping first face is kept as a face of its own.
               if (!matched) {
                  set.add(secondFace);
               }
            }
            result = new ArrayList<>(set);
         }

         // The second list's size is logged before the first's, and a list that was not produced
         // counts as 0.
         detectorImpl.logRun(secondResults == null ? 0 : secondResults.size(), firstResults == null ? 0 : firstResults.size(), startTime, 1, image);
         // The shared first-run flag is cleared only after a run that got this far without
         // throwing.
         DetectorConfig.firstRun.set(false);
      }
      return result;
   }
}
