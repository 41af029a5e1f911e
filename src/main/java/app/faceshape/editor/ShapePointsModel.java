/*
 * Loads a face-shape vector resource into a point frame: it picks the drawables, sizes the frame
 * from the primary drawable, and reads control and pupil points from the vector's path data,
 * scaled to fractions of the viewport. If the resource is a layer list, layer 0 supplies the
 * primary drawable and the points and layer 1 the secondary drawable; otherwise the resource
 * itself supplies both. The tint is applied on load and can later be changed from the color
 * picker.
 */
package app.faceshape.editor;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.drawing.SizedPointFrame;

import parsing.Parser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

// Contains the points and the drawable shape data.
public final class ShapePointsModel extends SizedPointFrame {

  /**
   * Holds exactly two pupil points; the entries stay null if parsing fails before setPupils runs.
   */
  public PointF[] pupils = new PointF[2];

  public VectorDrawableCompat primaryDrawable = null;
  public VectorDrawableCompat secondaryDrawable = null;
  public int tintColor = Color.BLACK;

  public ShapePointsModel(final int resource,
                          final Context context) {
    super(resource);

    // The drawable is fetched again for each of the three layer checks below.
    Drawable drawable = context.getResources().getDrawable(resourceId);
    if (drawable instanceof LayerDrawable) {
      LayerDrawable ld = (LayerDrawable) drawable;
      primaryDrawable = VectorDrawableCompat.create(context.getResources(), ld.getId(0), null);
    } else {
      primaryDrawable = VectorDrawableCompat.create(context.getResources(), resourceId, null);
    }
    drawable = context.getResources().getDrawable(resourceId);
    if (drawable instanceof LayerDrawable) {
      LayerDrawable ld = (LayerDrawable) drawable;
      secondaryDrawable = VectorDrawableCompat.create(context.getResources(), ld.getId(1), null);
    }
    // The size comes from the primary drawable's intrinsic pixels, while the points below are
    // scaled by viewport units instead.
    setSize(primaryDrawable.getIntrinsicWidth(), primaryDrawable.getIntrinsicHeight());
    drawable = context.getResources().getDrawable(resourceId);
    final int id;
    if (drawable instanceof LayerDrawable) {
      LayerDrawable ld = (LayerDrawable) drawable;
      id = ld.getId(0);
    } else {
      id = resourceId;
    }
    // Parses the same resource that became the primary drawable, so the points match that layer.
    XmlResourceParser parser = context.getResources().getXml(id);
    if (parser != null) {
      try {
        double scaleHeight = Double.valueOf(Parser.readAttribute(parser, "vector", "", "viewportHeight"));
        double scaleWidth = Double.valueOf(Parser.readAttribute(parser, "vector", "", "viewportWidth"));
        // A path point at (12, 6) in a 24 by 24 viewport is stored as (0.5, 0.25).
        ArrayList<PointF> buildPoints = Parser.parsePathData(Parser.readAttribute(parser,"path", "controls", "pathData"));
        setPoints(scalePoints(buildPoints, scaleWidth, scaleHeight));
        buildPoints = Parser.parsePathData(Parser.readAttribute(parser,"path", "pupils", "pathData"));
        setPupils(scalePoints(buildPoints, scaleWidth, scaleHeight));
      } catch (IOException e) {
        // Errors are only printed, so the model keeps whatever points were set before the failure
        // and the tint below still runs.
        e.printStackTrace();
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } finally {
        parser.close();
      }
    }
    primaryDrawable.setTint(tintColor);
  }

  /**
   * Copies the first two points; null input leaves pupils unchanged, and a list with fewer than
   * two points throws IndexOutOfBoundsException.
   */
  public void setPupils(final ArrayList<PointF> points) {
    if (points == null) {
      return;
    }
    pupils[0] = new PointF(points.get(0).x, points.get(0).y);
    pupils[1] = new PointF(points.get(1).x, points.get(1).y);
  }

  /**
   * Builds a new list with each coordinate divided by the viewport size, leaving the input list
   * untouched; a zero size gives infinite or NaN coordinates.
   */
  public static ArrayList<PointF> scalePoints(ArrayList<PointF> points, double scaleWidth, double scaleHeight) {
    ArrayList<PointF> rebuild = new ArrayList<>();
    for (PointF point : points) {
      // Scale to a fraction of the viewport width/height.
      rebuild.add(new PointF(point.x / (float) scaleWidth, point.y / (float) scaleHeight));
    }
    return rebuild;
  }

}
