/*
 * Hides the zoom dialog's loader once Glide delivers the image. Both callbacks return false, so
 * Glide still puts the resource into the target or handles the failure itself. After a failure the
 * loader stays visible.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ZoomImageLoadListener implements RequestListener {

    private ImageZoomFragment fragment;

    ZoomImageLoadListener(ImageZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target,
                           boolean isFromMemoryCache, boolean isFirstResource) {
        fragment.loader.setVisibility(View.GONE);
        return false;
    }
}
