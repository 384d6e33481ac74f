/*
 * Near-end scroll callback that passes the position and the adapter's current item count to
 * LatestFragment.loadMoreIfNearEnd, which makes the decision.
 */
package net.telmeza.wallbase.fragments2;

import net.telmeza.wallbase.fragments.NearEndListener;

final class ItemCountListener implements NearEndListener {

    private LatestFragment owner;

    ItemCountListener(LatestFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNearEnd(int position) {
        LatestFragment.loadMoreIfNearEnd(owner, position, owner.adapter.getItemCount());
    }
}
