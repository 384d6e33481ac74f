/*
 * Handles the outcome of the Glide image load on the detail screen. A failure only hides the
 * loader. A success switches the image to centre-crop, builds a palette from its bitmap, makes
 * image clicks toggle fullscreen, hides the loader, animates the view to a size taken from the
 * page's resolution string, and then refreshes the save button.
 */
package net.telmeza.wallbase.activities;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Wallbase' implementation of Glide.RequestListener
 */
final class GlideImageRequestListener implements RequestListener {


    final ImageDetailsActivity activity;

    GlideImageRequestListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onException(Exception e, Object o, Target target, boolean isFirstResource) {
        // loading failed
        this.activity.hideLoader();
        // Returning false lets Glide go on with its default failure handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object o, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        GlideDrawable result = (GlideDrawable) o;
        this.activity.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast requires the loaded drawable to currently be a GlideBitmapDrawable; any other
        // drawable type throws ClassCastException.
        this.activity.generatePalette(((GlideBitmapDrawable) result.getCurrent()).getBitmap());
        this.activity.imageView.setOnClickListener(new ResetZoomClickListener(this));

        this.activity.hideLoader();

        // compute the view size from the image resolution
        this.activity.imageSize = this.activity.computeImageSize(
                Integer.parseInt(this.activity.imagePage.getResolution().split("x")[0].trim()),
                Integer.parseInt(this.activity.imagePage.getResolution().split("x")[1].trim()));
        // The size comes from the resolution text. For example, "1920 x 1080" is split on 'x' and
        // trimmed to 1920 and 1080. Text with no 'x' or with non-digits throws while parsing,
        // before this animation runs.
        this.activity.animateImageSize(this.activity.imageSize, true);
        this.activity.updateSaveButton();

        return false;
    }
}
