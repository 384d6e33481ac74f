package net.telmeza.wallbase.views;

/**
 * Told the new and the previous scroll position of an ObservableScrollView.
 */
public interface OnDragListener {
    /**
     * Gets the new scroll top first, then the previous one, in pixels.
     */
    void onDrag(int fromXVelocity, int toYVelocity);
}
