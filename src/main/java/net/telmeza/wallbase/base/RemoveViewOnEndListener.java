/*
 * Takes the temporary saved icon out of the decor view once its grow-and-fade animation ends; the
 * other animator callbacks do nothing.
 */
package net.telmeza.wallbase.base;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

final class RemoveViewOnEndListener implements Animator.AnimatorListener {

    private ViewGroup decorView;
    private ImageView iconView;

    RemoveViewOnEndListener(BaseActivity activity, ViewGroup decorView, ImageView iconView) {
        this.decorView = decorView;
        this.iconView = iconView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Without this, the icon would stay attached at zero alpha after every save animation.
        decorView.removeView(iconView);
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}
