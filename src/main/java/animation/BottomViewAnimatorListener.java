package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class BottomViewAnimatorListener extends AnimatorListenerAdapter {
   public final HideBottomViewOnScrollBehavior behavior;

   public BottomViewAnimatorListener(HideBottomViewOnScrollBehavior behavior) {
      this.behavior = behavior;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // Clearing the behavior's current animator when the animation ends lets the next show or
      // hide start a fresh one.
      this.behavior.d = null;
   }
}
