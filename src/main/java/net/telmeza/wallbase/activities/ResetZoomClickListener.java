package net.telmeza.wallbase.activities;

import android.view.View;

/**
 * Listener for clicks on the image
 *
 * Toggles fullscreen at that event
 */
final class ResetZoomClickListener implements View.OnClickListener {

    private GlideImageRequestListener parent;

    ResetZoomClickListener(GlideImageRequestListener parent) {
        this.parent = parent;
    }

    /**
     * Any click on the loaded image toggles fullscreen.
     */
    @Override
    public final void onClick(View view) {
        this.parent.activity.toggleFullscreen();
    }
}
