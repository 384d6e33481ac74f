/*
 * Relays the outcome of an image page fetch to a FavoriteFragment's uiHandler. A failure goes as
 * what = 129 with the SourceInfo, and a fetched ImagePage goes as what = 131. Both callbacks only
 * post a message, so the fragment deals with the result on the handler's looper, not on the thread
 * the callback runs on.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.data.PageListener;
import net.telmeza.wallbase.source.SourceInfo;

final class ImagesSaveCallback implements PageListener {

    private FavoriteFragment fragment;

    ImagesSaveCallback(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(SourceInfo error) {
        Message message = fragment.uiHandler.obtainMessage();
        message.what = 129;
        message.obj = error;
        fragment.uiHandler.sendMessage(message);
    }

    @Override
    public final void onPage(ImagePage page) {
        Message message = fragment.uiHandler.obtainMessage();
        message.what = 131;
        message.obj = page;
        fragment.uiHandler.sendMessage(message);
    }
}
