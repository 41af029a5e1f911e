// Stand-in for the Mobile Vision face detector of Google Play services (its native face model
// can't be had here): it finds one face centred in the image, with the 15 contour groups of
// ML Kit's documented order (133 points), following a fixed template scaled to the image.
package com.google.android.gms.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import landmarks.DetectedFace;
import landmarks.LandmarkGroup;

public final class FaceDetector {

  /** One face, centred, its height 60% of the image's shorter side and its width 3/4 of that. */
  public final List<DetectedFace> detect(Bitmap bitmap) {
    // Any bitmap gets this one face, even a bitmap with no face in it, where the real detector
    // returns no face; a 400×300 bitmap gives the box 133,60 to 268,240.
    float height = 0.6f * Math.min(bitmap.getWidth(), bitmap.getHeight());
    float width = 0.75f * height;
    float cx = bitmap.getWidth() / 2f;
    float cy = bitmap.getHeight() / 2f;
    DetectedFace face = new DetectedFace(new Rect(Math.round(cx - width / 2),
        Math.round(cy - height / 2), Math.round(cx + width / 2), Math.round(cy + height / 2)), -1);
    float[][] template = template();
    for (int type = 1; type <= 15; type++) {
      float[] uv = template[type - 1];
      List<PointF> points = new ArrayList<>();
      for (int k = 0; k < uv.length; k += 2) {
        points.add(new PointF(cx + uv[k] * width, cy + uv[k + 1] * height));
      }
      face.contours.put(type, new LandmarkGroup(type, points));
    }
    return Collections.singletonList(face);
  }

  /**
   * The contours in face-box units (x across the width, y down the height, both from -0.5 to 0.5
   * about the centre). "Left" is the person's left, on the image's right. Groups in order: face
   * 36 clockwise from the forehead top; left eyebrow top 5, bottom 5; right eyebrow top 5,
   * bottom 5; left eye 16, right eye 16, each clockwise from its image-left corner; upper lip top
   * 11, bottom 9; lower lip top 9, bottom 9; nose bridge 2; nose bottom 3; left cheek; right cheek.
   */
  private static float[][] template() {
    float[] face = new float[72];
    for (int k = 0; k < 36; k++) {
      double angle = 2 * Math.PI * k / 36;
      double up = Math.cos(angle);
      // The jaw narrows towards the chin.
      double narrow = up < 0 ? 1 + 0.3 * up : 1;
      face[2 * k] = (float) (0.5 * Math.sin(angle) * narrow);
      face[2 * k + 1] = (float) (-0.5 * up);
    }
    return new float[][] {
        face,
        arc(0.08f, 0.38f, -0.2f, -0.03f, 5), arc(0.08f, 0.38f, -0.17f, -0.02f, 5),
        arc(-0.38f, -0.08f, -0.2f, -0.03f, 5), arc(-0.38f, -0.08f, -0.17f, -0.02f, 5),
        eye(0.22f), eye(-0.22f),
        arc(-0.2f, 0.2f, 0.21f, -0.02f, 11), arc(-0.17f, 0.17f, 0.25f, 0.01f, 9),
        arc(-0.17f, 0.17f, 0.26f, 0.01f, 9), arc(-0.19f, 0.19f, 0.29f, 0.04f, 9),
        {0f, -0.08f, 0f, 0.08f},
        {-0.08f, 0.13f, 0f, 0.15f, 0.08f, 0.13f},
        {0.25f, 0.1f},
        {-0.25f, 0.1f}};
  }

  /** Points from x0 to x1 about height y, bowed by bend at the middle (negative is up). */
  private static float[] arc(float x0, float x1, float y, float bend, int count) {
    float[] points = new float[2 * count];
    for (int k = 0; k < count; k++) {
      float t = (float) k / (count - 1);
      points[2 * k] = x0 + t * (x1 - x0);
      points[2 * k + 1] = y + bend * (float) Math.sin(Math.PI * t);
    }
    return points;
  }

  private static float[] eye(float centreX) {
    float[] points = new float[32];
    for (int k = 0; k < 16; k++) {
      double angle = Math.PI + 2 * Math.PI * k / 16;
      points[2 * k] = (float) (centreX + 0.1 * Math.cos(angle));
      points[2 * k + 1] = (float) (-0.08 + 0.04 * Math.sin(angle));
    }
    return points;
  }
}
