package net.telmeza.wallbase.fragments;

/**
 * Told the position of every item the grid binds, so it can load more before the end.
 */
public interface NearEndListener {
    /**
     * Called on each bind, repeats included; callers must guard themselves.
     */
    void onNearEnd(int position);
}
