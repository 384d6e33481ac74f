package net.telmeza.wallbase.fragments2;

/**
 * Queries the saved images again, once the fragment has dropped its adapter.
 */
final class ReloadRunnable implements Runnable {
    private SavedImagesFragment fragment;

    ReloadRunnable(SavedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Page 0 with no query, the same call the media observer makes.
        fragment.loadPage(0, null);
    }
}
