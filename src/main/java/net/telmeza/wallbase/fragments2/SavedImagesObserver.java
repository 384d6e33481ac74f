package net.telmeza.wallbase.fragments2;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Queries the saved images again whenever the media store reports a change.
 */
final class SavedImagesObserver extends ContentObserver {
    private SavedImagesFragment fragment;

    SavedImagesObserver(SavedImagesFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The selfChange flag is ignored; every change, this app's own included, reloads the list.
        fragment.loadPage(0, null);
    }
}
