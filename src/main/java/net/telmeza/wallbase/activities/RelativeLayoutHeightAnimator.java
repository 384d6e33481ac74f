/*
 * Animates the detail image view's height. Each frame writes the animator's int value into the
 * view's RelativeLayout params and reapplies them, which triggers a new layout.
 */
package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout animation listener
 */
final class RelativeLayoutHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ImageDetailsActivity activity;

    RelativeLayoutHeightAnimator(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        // The cast requires the image view to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.imageView.getLayoutParams();
        layoutParams.height = animatedValue;
        this.activity.imageView.setLayoutParams(layoutParams);
    }
}
