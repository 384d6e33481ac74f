package net.telmeza.wallbase.theme;

/**
 * Symmetric about the midpoint: slow at both ends, steepest at half time.
 */
public final class EaseInOutInterpolator extends android.view.animation.PathInterpolator {

    public EaseInOutInterpolator() {
        // The control points of a cubic bezier curve from (0, 0) to (1, 1): (0.6, 0) and (0.4, 1).
        super(0.6f, 0f, 0.4f, 1f);
    }

}
