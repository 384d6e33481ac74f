package net.telmeza.wallbase.fragments;

import android.view.View;

/**
 * Receives taps on a grid item with its adapter position.
 */
public interface ItemClickListener {
    /**
     * Position is the adapter position at tap time.
     */
    void onItemClick(View view, int position);
}
