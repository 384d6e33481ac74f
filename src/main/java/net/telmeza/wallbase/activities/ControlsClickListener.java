/*
 * Sends every click on the view it is attached to straight to the activity's fullscreen toggle,
 * and keeps no state of its own.
 */
package net.telmeza.wallbase.activities;

import android.view.View;

/**
 * Listener for click on fullscreen
 */
final class ControlsClickListener implements View.OnClickListener {

    private ImageDetailsActivity activity;

    ControlsClickListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ControlsClickListener.this.activity.toggleFullscreen();
    }
}
