package net.telmeza.wallbase.fragments2;

import net.telmeza.wallbase.fragments.NearEndListener;

final class ItemCountListener implements NearEndListener {

    private ImageGridFragment owner;

    ItemCountListener(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemPositioned(int position) {
        // The adapter's current item count is read on every call, so the fragment sees the size
        // after any earlier appends.
        ImageGridFragment.handleItemPositioned(owner, position, owner.adapter.getItemCount());
    }
}
