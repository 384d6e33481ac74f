/*
 * Animates the top padding of the activity's layout. Left and right padding stay fixed at the
 * value given at construction, and the current bottom padding is kept.
 */
package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;

/**
 * Implementation of AnimatorUpdateListener for top padding animation with fixed horizontal padding
 */
final class HorizontalPaddingAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ImageDetailsActivity activity;

    private int padding;

    HorizontalPaddingAnimator(ImageDetailsActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects an int-valued animator; on each frame only the top padding follows the
        // animation.
        int topPadding = (Integer) valueAnimator.getAnimatedValue();
        this.activity.layout.setPadding(
                this.padding,
                topPadding,
                this.padding,
                this.activity.layout.getPaddingBottom()
        );
    }
}
