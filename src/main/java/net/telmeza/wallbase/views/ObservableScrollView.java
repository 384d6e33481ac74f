/*
 * Passes each scroll change to at most one listener, the one from the latest setScrollListener
 * call.
 */
package net.telmeza.wallbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its listener.
 */
public final class ObservableScrollView extends ScrollView {
    private net.telmeza.wallbase.views.OnDragListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollListener(net.telmeza.wallbase.views.OnDragListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only vertical offsets are passed, the new top first and the previous top second;
            // horizontal values are dropped.
            scrollListener.onDrag(t, oldt);
        }
    }
}
