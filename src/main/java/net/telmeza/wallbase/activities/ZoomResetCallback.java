/*
 * Tap handler for the photo attacher, installed by ExitAnimationListener, that turns any tap on
 * the view into a fullscreen toggle. The tap coordinates are ignored.
 */
package net.telmeza.wallbase.activities;

/**
 * Callback that toggles fullscreen when invoked
 */
final class ZoomResetCallback implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    private ExitAnimationListener parent;

    ZoomResetCallback(ExitAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onViewTap(android.view.View view, float x, float y) {
        this.parent.activity.toggleFullscreen();
    }
}
