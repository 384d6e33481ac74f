package net.telmeza.wallbase.fragments2;

/**
 * Closes the zoom dialog on a photo tap.
 */
final class ZoomTapListener implements uk.co.senab.photoview.i {

    private ImageZoomFragment fragment;

    ZoomTapListener(ImageZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.a();
    }
}
