/*
 * Closes the zoom dialog when the photo is tapped. PhotoViewAttacher passes the tap position,
 * which is not used.
 */
package net.telmeza.wallbase.fragments2;

final class ZoomTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    private ImageZoomFragment fragment;

    ZoomTapListener(ImageZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoTap(android.view.View view, float x, float y) {
        fragment.dismiss();
    }
}
