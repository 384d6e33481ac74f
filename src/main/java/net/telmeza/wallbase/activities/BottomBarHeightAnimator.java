/*
 * Drives the activity's toolbar layout height from a ValueAnimator. Each frame's integer value
 * becomes the new height, so the toolbar grows or shrinks in step with the animation.
 */
package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Implementation of AnimatorUpdateListener for toolbar layout height animation
 */
final class BottomBarHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ImageDetailsActivity activity;

    BottomBarHeightAnimator(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an int-valued animator (ofInt); a float-valued one would throw
        // ClassCastException here.
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.toolbarLayout.getLayoutParams();
        layoutParams.height = animatedValue;
        this.activity.toolbarLayout.setLayoutParams(layoutParams);
    }
}
