package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;

/**
 * Implementation of AnimatorUpdateListener that animates the top padding of the photo layout holder,
 * setting the other paddings to zero
 */
final class ToolbarPaddingAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ImageDetailsActivity activity;

    ToolbarPaddingAnimator(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the top padding follows the animation. Left, right and bottom are forced to zero on
     * every frame.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int topPadding = (Integer) valueAnimator.getAnimatedValue();
        this.activity.photoLayoutHolder.setPadding(
                0,
                topPadding,
                0,
                0
        );
    }
}
