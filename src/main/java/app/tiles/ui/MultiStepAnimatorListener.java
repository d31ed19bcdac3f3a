/*
 * Performs one fixed follow-up step on an animation's target object, chosen by the kind number
 * given at construction. target is cast to the type that matches the kind inside each callback, so
 * the kind and the target's type must agree or a ClassCastException follows. Every kind has an end
 * step. Cancel and start are overridden for only a few kinds; the others fall back to the
 * adapter's empty defaults.
 */
package app.tiles.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.databinding.DialogWallpaperBinding;
import app.drawable.AnimatedIconDrawable;
import app.graphics.DrawableTints;
import app.progress.LoopingIndicator;
import app.slide.SlideAnimation;
import app.transition.AnimatedTransition;
import app.viewanim.AnimationCallbacks;
import app.views.IconAnimationCallback;
import com.tordarix.tiles.tiles.ui.FolderFragment;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MultiStepAnimatorListener extends AnimatorListenerAdapter {

  public final int kind;
  public final Object target;

  public MultiStepAnimatorListener(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

  /**
   * Fixes kind to 9, so start, end and cancel all go to the given AnimationCallbacks.
   */
  public MultiStepAnimatorListener(AnimationCallbacks callbacks, View element) {
    this.kind = 9;
    this.target = callbacks;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    switch (this.kind) {
      case 0:
        FolderFragment folderFragment = (FolderFragment) this.target;
        DialogWallpaperBinding binding = folderFragment.binding;
        Intrinsics.checkNotNull(binding);
        TextView dropZone = (TextView) binding.dropZone;
        Intrinsics.checkNotNullExpressionValue(dropZone, "dropZone");
        // Once the animation finishes, the drop zone becomes invisible (4) but keeps its layout
        // space; the binding must still be non-null at that point.
        dropZone.setVisibility(4);
        return;
      case 1:
        ((HideBottomViewOnScrollBehavior) this.target).h = null;
        return;
      case 2:
        BottomSheetBehavior<?> target3 = (BottomSheetBehavior<?>) this.target;
        target3.I(5);
        Reference reference = target3.U;
        // The view is held through a Reference, and layout is requested only while that reference
        // still returns a view. Kind 6 uses the same check.
        if (reference == null || reference.get() == null) return;
        ((View) target3.U.get()).requestLayout();
        return;
      case 3:
        ((AnimatedTransition) this.target).onAnimationFinished();
        // The listener removes itself after notifying, so a reused animator does not call this
        // transition again.
        animation.removeListener(this);
        return;
      case 4:
        AnimatedIconDrawable target4 = (AnimatedIconDrawable) this.target;
        // Iterates over a copy, so callbacks can change target4.callbacks during the loop without
        // a concurrent modification error.
        ArrayList arrayList = new ArrayList(target4.callbacks);
        int arrayListSize = arrayList.size();
        for (int index = 0; index < arrayListSize; ++index) {
          IconAnimationCallback obj = (IconAnimationCallback) arrayList.get(index);
          ColorStateList iconTint = obj.owner.iconTint;
          // Each callback whose owner has a non-null iconTint reapplies that tint; when there are
          // several, the last non-null one wins.
          if (iconTint != null) DrawableTints.setTintList(target4, iconTint);
        }
        return;
      case 5:
        SlideAnimation target6 = (SlideAnimation) this.target;
        // Translation and progress both return to zero, so the view rests at its start position
        // after the slide.
        target6.view.setTranslationY(0.0f);
        target6.setProgress(0.0f);
        return;
      case 6:
        SideSheetBehavior<?> target7 = (SideSheetBehavior<?>) this.target;
        target7.w(5);
        Reference reference2 = target7.p;
        if (reference2 == null || reference2.get() == null) return;
        ((View) target7.p.get()).requestLayout();
        return;
      case 7:
        LoopingIndicator target8 = (LoopingIndicator) this.target;
        target8.reset();
        // Restarts the indicator's animator after each normal end, which keeps it looping.
        target8.animator.start();
        return;
      case 8:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
        // Kind 8 clears the same two fields on both end and cancel, so an interrupted animation
        // leaves the same state as a finished one.
        actionBarOverlayLayout.l0 = null;
        actionBarOverlayLayout.V = false;
        return;
      default:
        ((AnimationCallbacks) this.target).onEnd();
        return;
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    switch (this.kind) {
      case 3:
      case 5:
      default:
        super.onAnimationCancel(animator);
        return;
      case 8:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
        actionBarOverlayLayout.l0 = null;
        actionBarOverlayLayout.V = false;
        return;
      case 9:
        AnimationCallbacks target2 = (AnimationCallbacks) this.target;
        target2.onCancel();
        return;
    }
  }

  @Override
  public void onAnimationStart(Animator animator) {
    switch (this.kind) {
      case 3:
      case 5:
      default:
        super.onAnimationStart(animator);
        return;
      case 4:
        AnimatedIconDrawable target1 = (AnimatedIconDrawable) this.target;
        ArrayList arrayList = new ArrayList<>(target1.callbacks);
        int arrayListSize = arrayList.size();
        for (int index = 0; index < arrayListSize; ++index) ((IconAnimationCallback) arrayList.get(index)).onStart(target1);
        return;
      case 9:
        AnimationCallbacks target3 = (AnimationCallbacks) this.target;
        target3.onStart();
        return;
    }
  }
}
