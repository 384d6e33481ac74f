/*
 * Receives one page of image results for a FavoriteFragment and forwards it to the fragment's
 * uiHandler. Errors go to FavoriteFragment.postError together with the page number.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.data.ListListener;
import net.telmeza.wallbase.source.SourceInfo;

import java.util.ArrayList;

final class ImagesPageCallback implements ListListener {

    private FavoriteFragment fragment;
    private int page;

    ImagesPageCallback(FavoriteFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onList(ArrayList images) {
        Message message = fragment.uiHandler.obtainMessage();
        // The start page is sent as 122 and any other page as 123, so the handler can treat the
        // two differently. For example, page 3 with startPage 1 gives 123.
        message.what = page == fragment.startPage ? 122 : 123;
        message.obj = images;
        fragment.uiHandler.sendMessage(message);
    }

    @Override
    public final void onError(SourceInfo error) {
        FavoriteFragment.postError(fragment, error, page);
    }
}
