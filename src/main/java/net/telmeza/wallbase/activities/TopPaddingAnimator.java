/*
 * Animates only the top padding of the photo layout holder. The current left, right and bottom
 * padding are read again on each frame, so changes made to them elsewhere are kept.
 */
package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;

/**
 * Implementation of AnimatorUpdateListener for top-padding animation
 */
final class TopPaddingAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ImageDetailsActivity activity;

    TopPaddingAnimator(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Requires an int-valued animator.
        int padding = (Integer) valueAnimator.getAnimatedValue();
        this.activity.photoLayoutHolder.setPadding(
                this.activity.photoLayoutHolder.getPaddingLeft(),
                padding,
                this.activity.photoLayoutHolder.getPaddingRight(),
                this.activity.photoLayoutHolder.getPaddingBottom()
        );
    }
}
