/*
 * Receives one page of search results for a LatestFragment and sends the items to the owner's
 * uiHandler, so they are handled on that handler's looper thread.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.data.ListListener;
import net.telmeza.wallbase.source.SourceInfo;

import java.util.ArrayList;

final class SearchResultListener implements ListListener {

    private LatestFragment owner;
    /**
     * The page this listener was created for; it is compared with owner.firstPage when results
     * arrive, not at construction.
     */
    private int page;

    SearchResultListener(LatestFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onList(ArrayList items) {
        Message imagesSearchResult = owner.uiHandler.obtainMessage();
        // Message code 122 is used when this listener's page is the fragment's first page and 123
        // otherwise.
        imagesSearchResult.what = page == owner.firstPage ? 122 : 123;
        imagesSearchResult.obj = items;
        owner.uiHandler.sendMessage(imagesSearchResult);
    }

    @Override
    public final void onError(SourceInfo info) {
        // Errors go through LatestFragment.postError together with this page number.
        LatestFragment.postError(owner, info, page);
    }
}
