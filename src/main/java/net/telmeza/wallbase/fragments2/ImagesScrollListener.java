/*
 * Forwards the adapter's near-end notices to FavoriteFragment.loadMoreIfNearEnd, passing the first
 * visible item and the adapter's current item count.
 */
package net.telmeza.wallbase.fragments2;

import net.telmeza.wallbase.fragments.NearEndListener;

final class ImagesScrollListener implements NearEndListener {

    private FavoriteFragment fragment;

    ImagesScrollListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNearEnd(int firstVisibleItem) {
        FavoriteFragment.loadMoreIfNearEnd(fragment, firstVisibleItem, fragment.adapter.getItemCount());
    }
}
