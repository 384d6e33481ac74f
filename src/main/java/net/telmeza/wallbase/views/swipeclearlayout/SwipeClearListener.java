package net.telmeza.wallbase.views.swipeclearlayout;

/**
 * Told when the layout changed size, so the grid inside is cleared and laid out again.
 */
public interface SwipeClearListener {
    /**
     * Called on every width change after the first sizing, never for height alone.
     */
    void resetAdapter();
}
