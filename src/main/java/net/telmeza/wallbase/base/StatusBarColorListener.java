/*
 * Applies each colour that animateToolbarColor produces to the toolbar and the tab layout, and on
 * Lollipop and later applies a darker shade of it to the status bar.
 */
package net.telmeza.wallbase.base;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;

final class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {

    private BaseActivity activity;

    StatusBarColorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // ArgbEvaluator yields a boxed Integer, which is unboxed here.
        int value = (int) animation.getAnimatedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(value, hsv);
            // Scaling the HSV value by 0.8 keeps hue and saturation; for example, a colour at
            // brightness 1.0 gives a status bar at 0.8.
            hsv[2] *= 0.8f;
            activity.getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }
        // Both getters must return non-null views, so the activity must have called setToolbar and
        // setTabLayout before animating.
        activity.getToolbar().setBackgroundColor(value);
        activity.getTabLayout().setBackgroundColor(value);
    }
}
