package net.telmeza.wallbase.views.swipeclearlayout;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface SwipeListener {
    /**
     * Called on every pull; the pull spinner stops only when setRefreshing(false) is called.
     */
    void onRefresh();
}
