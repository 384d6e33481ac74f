/*
 * Refreshes the FavoriteFragment's column count first, then posts the given adapter's image list
 * to the fragment's uiHandler with what = 122, so the list is handled on that handler's thread.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.fragments.ImageAdapter;

final class ImagesLoadRunnable implements Runnable {

    private FavoriteFragment fragment;
    private ImageAdapter result;

    ImagesLoadRunnable(FavoriteFragment fragment, ImageAdapter result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        fragment.updateColumns();
        Message message = fragment.uiHandler.obtainMessage();
        message.obj = result.getImages();
        message.what = 122;
        fragment.uiHandler.sendMessage(message);
    }
}
