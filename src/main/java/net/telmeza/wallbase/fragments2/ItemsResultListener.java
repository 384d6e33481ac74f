/*
 * Receives one page of list results for an ImageListFragment and sends the items to the owner's
 * uiHandler, so they are handled on that handler's looper thread.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.data.ListListener;
import net.telmeza.wallbase.source.SourceInfo;

import java.util.ArrayList;

final class ItemsResultListener implements ListListener {

    private ImageListFragment owner;
    /**
     * The page this listener was created for; it is compared with owner.firstPage when results
     * arrive, not at construction.
     */
    private int page;

    ItemsResultListener(ImageListFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onList(ArrayList items) {
        Message itemsSearchResult = owner.uiHandler.obtainMessage();
        // Message code 122 is used when this listener's page is the fragment's first page and 123
        // otherwise.
        itemsSearchResult.what = page == owner.firstPage ? 122 : 123;
        itemsSearchResult.obj = items;
        owner.uiHandler.sendMessage(itemsSearchResult);
    }

    @Override
    public final void onError(SourceInfo info) {
        // Errors go through ImageListFragment.postError together with this page number.
        ImageListFragment.postError(owner, info, page);
    }
}
