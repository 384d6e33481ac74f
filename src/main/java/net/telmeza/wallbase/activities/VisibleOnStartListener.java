/*
 * Makes the activity's fullscreen button visible as soon as an animation starts, so the button
 * stays shown for the whole run. End, repeat and cancel do nothing.
 */
package net.telmeza.wallbase.activities;

import android.animation.Animator;
import android.view.View;

/**
 * Listener for animation of fullscreen button
 *
 * On start, sets it visible
 */
final class VisibleOnStartListener implements Animator.AnimatorListener {

    private ImageDetailsActivity activity;

    VisibleOnStartListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Visibility is not changed back when the animation ends or is cancelled.
        activity.fullscreenButton.setVisibility(View.VISIBLE);
    }
}
