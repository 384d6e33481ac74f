/*
 * Waits for an animation to end and then rebinds taps on the activity's photo attacher to a
 * ZoomResetCallback, which toggles fullscreen. The start, repeat and cancel callbacks do nothing.
 */
package net.telmeza.wallbase.activities;

import android.animation.Animator;

/**
 * Animation listener
 *
 * On end, passes a new callback to the photo attacher
 */
final class ExitAnimationListener implements Animator.AnimatorListener {

    final ImageDetailsActivity activity;

    ExitAnimationListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // When there is no attacher, no tap listener is installed and taps keep whatever behaviour
        // they had before.
        if (this.activity.photoAttacher != null) {
            this.activity.photoAttacher.setOnViewTapListener(new ZoomResetCallback(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
