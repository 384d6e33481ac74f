/*
 * Handles drags on the detail image. If the image is taller than the screen and a photo attacher
 * exists, the drag goes to the attacher as a vertical shift. Otherwise the given view follows the
 * drag by vertical translation.
 */
package net.telmeza.wallbase.activities;

import android.graphics.Point;
import android.view.View;

import net.telmeza.wallbase.views.OnDragListener;

/**
 * Listener for dragging the image
 */
final class ImageDragListener implements OnDragListener {

    private ImageDetailsActivity activity;
    private View view;

    ImageDragListener(ImageDetailsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onDrag(int fromXVelocity, int toYVelocity) {
        Point size = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(size);
        int screenHeight = size.y;

        // check if the image is bigger than the screen
        if (this.activity.imageSize.getHeight() > screenHeight && this.activity.photoAttacher != null) {
            float[] outerMatrixValues = new float[9];
            this.activity.photoAttacher.getDisplayMatrix().getValues(outerMatrixValues);

            // The shift is the height ratio. For example, a 3000-pixel image on a 1500-pixel
            // screen gives 2.0, which is negated when fromXVelocity exceeds toYVelocity.
            float top = ((float) this.activity.imageSize.getHeight() / screenHeight);

            if (fromXVelocity > toYVelocity) {
                top = -top;
            }

            this.activity.photoAttacher.onDrag(0.0F, top);
        } else {
            // The float divisor keeps the division fractional: a fromXVelocity of 90 gives a
            // translation of -30.
            float alpha = -(fromXVelocity / 3.0F);
            this.view.setTranslationY(alpha);
        }
    }
}
