/*
 * Runs a step-by-step tutorial over a container view. It walks the shared list
 * GeometryUtils.steps; for each step it finds the target view, passes its rectangle to maskView,
 * and fills the description frames with an image, an inflated layout or text. A step whose
 * resource is a layout starts sub-steps. PreDrawListener collects the tagged views inside that
 * layout and highlights them one by one through subMaskView, with balloon lines leading to the
 * caption. Swipes move forward or back, and taps jump to a tapped target. attach must run first to
 * add the views and register the pre-draw listener; detach removes both.
 */
package app.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvovik.faceshapemeterpro.R;

import app.context.GeometryUtils;
import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;

public final class TutorialOverlay {

  public ViewGroup container;
  public MaskView maskView;
  public FrameLayout descriptionTop;
  public FrameLayout descriptionBottom;
  public MaskView subMaskView;
  public PreDrawListener preDrawListener;
  public Context context;
  public GestureDetectorCompat gestureHelper;
  public RelativeLayout buyLayout;
  public LinearLayout getAppLayout;
  public ImageView getAppIcon;
  public Button getAppButton;
  public String packageName;
  /**
   * Set when the package name ends with "guide"; this controls whether the get-app layout and
   * button are shown.
   */
  public boolean isGuide = false;

  /**
   * Index into GeometryUtils.steps; it wraps around at both ends.
   */
  public int stepIndex = 0;
  /**
   * Index into subSteps; -1 means sub-steps were collected but none has been shown yet, so the
   * next showNext shows entry 0.
   */
  public int subStepIndex = -1;
  public boolean subStepsActive = false;
  public ArrayList<TutorialStep> subSteps = new ArrayList<TutorialStep>();
  public boolean showLastSubStep = false;
  /**
   * Direction of the last navigation; showStep uses it to skip unusable steps in the same
   * direction.
   */
  public boolean forward = true;

  public TutorialOverlay(Context context, ViewGroup container) {
    this.context = context;
    this.container = container;
    this.maskView = new MaskView(context);
    this.maskView.setMaskShape(MaskView.RECT);
    // isAttached looks this tag up in the container to tell whether maskView is currently added.
    this.maskView.setTag("TUTORIAL_OVERLAY");

    this.subMaskView = new MaskView(context);
    this.subMaskView.setMaskShape(MaskView.BALLOON);
    this.gestureHelper = new GestureDetectorCompat(this.context, new GestureHandler());

    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    // The tutorial layout becomes maskView's children, so the description frames share the mask's
    // full-screen bounds.
    layoutInflater.inflate(R.layout.tutorial_layout, maskView, true);
    maskView.setBackgroundColor(context.getResources()
        .getColor(R.color.vtplib_guihelper_tutorial_background));
    this.descriptionTop = maskView.findViewById(R.id.flTutorialDescriptionTop);
    this.descriptionBottom = maskView.findViewById(R.id.flTutorialDescriptionBottom);
    this.buyLayout = (RelativeLayout) layoutInflater
        .inflate(R.layout.purchase_layout_with_button, null, false);
    FloatingActionButton fabBuy = buyLayout.findViewById(R.id.fabBuy);
    getAppLayout = (LinearLayout) layoutInflater.inflate(R.layout.gpbtn_layout, null, false);
    getAppIcon = getAppLayout.findViewById(R.id.ivGetOnGP);
    getAppButton = getAppLayout.findViewById(R.id.btnGetApp);
    getAppButton.setVisibility(View.GONE);

    packageName = context.getPackageName();
    isGuide = packageName.endsWith("guide");
    if (isGuide) {
      getAppLayout.setVisibility(View.VISIBLE);
    } else {
      getAppLayout.setVisibility(View.GONE);
    }

    getAppIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // String.replace removes every "guide" occurrence, so a package such as x.appguide opens
        // the details page for x.app.
        Uri uri = Uri.parse("market://details?id=" + packageName.replace("guide", ""));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        TutorialOverlay.this.context.startActivity(goToMarket);
      }
    });

    getAppButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=" + packageName.replace("guide", ""));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        TutorialOverlay.this.context.startActivity(goToMarket);
      }
    });

    // Returning true consumes every touch, so views under the overlay receive none; all touches
    // feed the shared gesture detector.
    this.maskView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        gestureHelper.onTouchEvent(event);
        return true;
      }
    });

    this.preDrawListener = new PreDrawListener();
    this.subMaskView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        gestureHelper.onTouchEvent(event);
        return true;
      }
    });
  }

  /**
   * Depth-first scan in child order. ViewGroups are only descended into when visible and never
   * become steps themselves. Each visible leaf with a tag becomes a step with resId -1 and the tag
   * as its text. A tag that is not a CharSequence throws a ClassCastException, which is caught, so
   * that view is skipped.
   */
  public static void collectSteps(ViewGroup viewGroup, ArrayList<TutorialStep> steps) {
    if (viewGroup == null) {
      return;
    }

    View target;
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      target = viewGroup.getChildAt(i);
      if (target instanceof ViewGroup) {
        if (target.getVisibility() == View.VISIBLE) {
          collectSteps((ViewGroup) target, steps);
        }
      } else if (target != null && target.getVisibility() == View.VISIBLE && target.getTag() != null) {
        try {
          steps.add(new TutorialStep(target.getId(), -1, (CharSequence) target.getTag()));
        } catch (Exception e) {

        }
      }
    }
  }

  /**
   * Converts on-screen positions into viewGroup coordinates: a target at screen (120,400) of size
   * 80x40 inside a container at (0,100) gives (120,300,200,340).
   */
  public static Rect getRelativeRect(ViewGroup viewGroup, View target) {
    int[] location = new int[2];
    target.getLocationOnScreen(location);
    int[] containerLocation = new int[2];
    viewGroup.getLocationOnScreen(containerLocation);
    return new Rect(
        location[0] - containerLocation[0],
        location[1] - containerLocation[1],
        location[0] + target.getWidth() - containerLocation[0],
        location[1] + target.getHeight() - containerLocation[1]);
  }

  /**
   * True only for a non-null view that is VISIBLE and isShown, which also needs every ancestor
   * visible and the view attached to a window.
   */
  public static boolean isVisible(View target) {
    return !(target == null
        || target.getVisibility() != View.VISIBLE
        || target.getVisibility() == View.GONE
        || !target.isShown());
  }

  /**
   * Inside sub-steps this advances through subSteps, and after the last one it leaves sub-steps
   * and recurses to advance the main step. Main steps wrap from the last index to 0, so with five
   * steps index 4 goes to 0. Sub-steps are looked up in descriptionTop and drawn on subMaskView.
   */
  public final void showNext() {
    if (subStepsActive) {
      if (subStepIndex < subSteps.size() - 1) {
        subStepIndex++;
        showStep(descriptionTop, subMaskView, subSteps.get(subStepIndex));
      } else {
        subStepsActive = false;
        resetSubSteps();
        container.removeView(subMaskView);
        showNext();
      }
    } else {
      if (stepIndex < GeometryUtils.steps.size() - 1) {
        stepIndex++;
      } else {
        stepIndex = 0;
      }
      showStep(container, maskView, GeometryUtils.steps.get(stepIndex));
    }
  }

  /**
   * Moves backward with three sub-step cases. A pending showLastSubStep jumps to the final
   * sub-step. An index above 0 steps back by one. Otherwise sub-steps end: at index 0 the parent
   * layout step is shown again with forward reset, while at -1, when none was shown, it recurses
   * to the previous main step.
   */
  public final void showPrevious() {
    if (subStepsActive) {
      if (showLastSubStep) {
        subStepIndex = subSteps.size() - 1;
        showStep(descriptionTop, subMaskView, subSteps.get(subStepIndex));
        showLastSubStep = false;
        return;
      } else if (subStepIndex > 0) {
        subStepIndex--;
        showStep(descriptionTop, subMaskView, subSteps.get(subStepIndex));
        return;
      } else {
        subStepsActive = false;
        if (subStepIndex != 0) {
          resetSubSteps();
          container.removeView(subMaskView);
          showPrevious();
          return;
        } else {
          forward = true;
          resetSubSteps();
        }
      }
    } else {
      // Wraps from the first main step to the last: index 0 with five steps becomes 4.
      stepIndex = (stepIndex > 0 ? stepIndex : GeometryUtils.steps.size()) - 1;
    }
    showStep(container, maskView, GeometryUtils.steps.get(stepIndex));
  }

  public final void detach() {
    if (maskView == null) {
      return;
    }
    // Removing the listener stops sub-step collection and caption tracking before the views are
    // removed. Removing a view that is not a child leaves the container unchanged.
    maskView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    if (container != null) {
      resetSubSteps();
      stepIndex = 0;
      maskView.setMaskedRect(null);
      maskView.setTextRect(null);
      descriptionTop.removeAllViews();
      descriptionBottom.removeAllViews();
      container.removeView(subMaskView);
      container.removeView(maskView);
      container.removeView(getAppLayout);
    }
  }

  public final boolean isAttached() {
    boolean containerValid = container != null;
    boolean viewAttached = containerValid
        && (container.findViewWithTag("TUTORIAL_OVERLAY") != null);
    // True when the container exists and a view tagged TUTORIAL_OVERLAY, normally maskView, is
    // found in its tree.
    return containerValid && viewAttached;
  }

  /**
   * Leaves subStepsActive unchanged; callers that end sub-steps clear that flag themselves.
   */
  public final void resetSubSteps() {
    subStepIndex = -1;
    subSteps.clear();
    subMaskView.setMaskedRect(null);
    subMaskView.setTextRect(null);
    container.removeView(subMaskView);
  }

  public final void attach() {
    if (maskView == null) {
      return;
    }
    // The listener is registered before the views are added, so sub-step collection can run on
    // maskView's first draw.
    maskView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    if (container != null) {
      // Each attach restarts from the first main step.
      stepIndex = 0;
      container.addView(maskView);
      if (isGuide) {
        // Removing and re-adding makes the get-app layout the last child, so it draws above
        // maskView.
        container.removeView(getAppLayout);
        container.addView(getAppLayout);
      }
      // Posted so that views are laid out before rects are measured. The first step shows only if
      // some step has no target (viewId -1) or a visible one; showStep skips all others.
      container.post(new Runnable() {
        @Override
        public void run() {
          boolean stepExists = false;
          if (container != null) {
            View target;
            for (TutorialStep step : GeometryUtils.steps) {
              target = container.findViewById(step.viewId);
              if (target == null ? step.viewId == -1 : isVisible(target)) {
                stepExists = true;
                break;
              }
            }
          }
          if (stepExists) {
            showStep(container, maskView, GeometryUtils.steps.get(stepIndex));
          }
        }
      });
    }
  }

  /**
   * The same method serves both levels. For main steps container and maskView are passed; for
   * sub-steps descriptionTop and subMaskView are passed. The description frames, the guide button
   * and subStepsActive are always the fields.
   */
  public final void showStep(ViewGroup container, MaskView maskView, TutorialStep step) {
    if (container == null) {
      return;
    }
    if (step != null) {
      View v = container.findViewById(step.viewId);
      String resType = "";
      // Sub-steps carry resId -1 and have no resource, so NotFoundException leaves resType empty
      // and only the caption is shown.
      try {
        resType = context.getResources().getResourceTypeName(step.resId);
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
      Rect maskedRect = null;
      if (v != null) {
        // An invisible target, or a missing one with an id other than -1, is skipped by moving on
        // in the current direction. This recursion ends at any step that can be shown, such as one
        // with viewId -1.
        if (!isVisible(v)) {
          if (forward) {
            showNext();
          } else {
            showPrevious();
          }
          return;
        }
        maskedRect = getRelativeRect(maskView, v);
        v.setSelected(true);
      } else if (step.viewId != -1 && v == null) {
        if (forward) {
          showNext();
        } else {
          showPrevious();
        }
        return;
      }

      // A step with viewId -1 sets a null rect, so the mask draws no highlight for it.
      maskView.setMaskedRect(maskedRect);

      if (resType.equals("drawable")) {// drawable
        int imgId = step.resId;
        ImageView image = new ImageView(context);
        image.setImageResource(imgId);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        descriptionTop.removeAllViews();
        descriptionTop.addView(image, layoutParams);
      } else if (resType.equals("layout")) { // layout
        int resId = step.resId;
        descriptionTop.removeAllViews();
        subSteps.clear();
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
          subStepsActive = true;
          // Setting subStepsActive while subSteps is empty makes the next onPreDraw collect the
          // tagged views of this layout.
          inflater.inflate(resId, descriptionTop, true);
        }
      } // layout
      else {
        // During sub-steps descriptionTop holds the inflated layout that the sub-step targets live
        // in, so it is kept.
        if (!subStepsActive) {
          descriptionTop.removeAllViews();
        }
      }

      // In the guide build, the step whose text matches the install string shows the get-app
      // button in place of a caption.
      if (isGuide && step.text.equals(context.getString(R.string.vtplib_guihelper_tutorial_install_now))) {
        getAppButton.setVisibility(View.VISIBLE);
        showText(maskedRect, "");
      } else {
        getAppButton.setVisibility(View.GONE);
        showText(maskedRect, step.text);
      }
      maskView.invalidate();
    }
  }

  public final void showText(Rect maskedRect, CharSequence text) {
    TextView textView = new TextView(context);
    textView.setTextColor(
        context.getResources().getColor(R.color.vtplib_guihelper_tutorial_text_color));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    textView.setText(text);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
    descriptionBottom.removeAllViews();
    // The caption goes to the bottom frame when the top frame already has content, or when the
    // target's centre is above half the container height. In a 1000px container, centreY 300 goes
    // to the bottom and 700 goes to the top. Otherwise the top frame is cleared and used.
    if (descriptionTop.getChildCount() > 0 ||
        (maskedRect != null && maskedRect.centerY() < container.getHeight() / 2)) {
      descriptionBottom.addView(textView, layoutParams);
    } else {
      descriptionTop.removeAllViews();
      descriptionTop.addView(textView, layoutParams);
    }
  }

  /**
   * Collects the tagged views of an inflated step layout as sub-steps and
   * keeps the sub-step mask's text rectangle up to date.
   */
  private final class PreDrawListener
      implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public boolean onPreDraw() {
      // First frame after a layout step: collect its tagged views. If any are found, subMaskView
      // and then the get-app layout are added on top.
      if (subStepsActive && subSteps.size() == 0) {
        collectSteps(descriptionTop, subSteps);
        if (subSteps.size() > 0) {
          subStepsActive = true;
          container.addView(subMaskView);
          if (isGuide) {
            container.removeView(getAppLayout);
            container.addView(getAppLayout);
          }
          subStepIndex = -1;
          // When the layout step was reached backward, the last sub-step is shown at once through
          // showLastSubStep. Going forward, the layout itself stays visible until the next swipe
          // shows sub-step 0.
          if (!forward) {
            showLastSubStep = true;
            showPrevious();
          }
        } else {
          subStepsActive = false;
          showLastSubStep = false;
        }
      } else if (subStepsActive) {
        // On each later frame the caption's position, which showText placed in descriptionBottom
        // during sub-steps, is copied into subMaskView's textRect so the balloon lines follow it.
        Rect maskedRect = getRelativeRect(maskView,
            descriptionBottom.getChildAt(0));

        subMaskView.setTextRect(maskedRect);
      }
      // Returning true lets the pending draw go ahead.
      return true;
    }
  }

  public final class GestureHandler
      extends
      GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onDown(MotionEvent event) {
      return true;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
        float velocityY) {
      event1.toString();
      event2.toString();
      try {

        // A fling that moves more than 250px vertically counts as neither swipe.
        if (Math.abs(event1.getY() - event2.getY()) > 250) {
          return false;
        }

        // right to left swipe
        if (event1.getX() - event2.getX() > 100
            && Math.abs(velocityX) > 40) {
          forward = true;
          showNext();
          return true;
        }
        // left to right swipe
        else if (event2.getX() - event1.getX() > 100
            && Math.abs(velocityX) > 40) {
          forward = false;
          showPrevious();
          return true;
        }
      } catch (Exception e) {
      }

      return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
      Point point = new Point((int) event.getX(), (int) event.getY());
      TutorialStep step;
      View target;
      Rect targetRect;
      // Only main steps are tested, in list order, and the first visible target containing the tap
      // wins. Steps with viewId -1 find no view and are skipped.
      for (int i = 0; i < GeometryUtils.steps.size(); i++) {
        step = GeometryUtils.steps.get(i);
        target = container.findViewById(step.viewId);
        if (!isVisible(target)) {
          continue;
        }
        targetRect = getRelativeRect(maskView, target);
        if (targetRect.contains(point.x, point.y)) {
          // Jumping to a main step discards any sub-step session first.
          if (subStepsActive) {
            subStepsActive = false;
            resetSubSteps();
            container.removeView(subMaskView);
          }
          stepIndex = i;
          forward = true;
          showStep(container, maskView, GeometryUtils.steps.get(i));
          break;
        }
      }
      // The tap is handled above; the superclass result is returned.
      return super.onSingleTapUp(event);
    }
  }
}
