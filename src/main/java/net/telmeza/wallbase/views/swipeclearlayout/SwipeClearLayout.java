/*
 * Forwards a user's pull on a SwipeRefreshLayout to a SwipeListener, and shows load progress with
 * an extra ProgressBar child centred near the top. setProgressBar adds that bar, then onMeasure
 * and onLayout size and place it after the parent's own pass. A width change after the first
 * sizing asks the SwipeClearListener to reset the grid's adapter.
 */
package net.telmeza.wallbase.views.swipeclearlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around a grid. While refreshing it shows the progress bar its fragment hands
 * it, centred at the top.
 */
public final class SwipeClearLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeListener swipeListener;
    private SwipeClearListener swipeClearListener;
    private ProgressBar progressBar;

    public SwipeClearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself is what routes a pull into onRefresh below.
        setOnRefreshListener(this);
    }

    public final void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public final void setSwipeClearListener(SwipeClearListener swipeClearListener) {
        this.swipeClearListener = swipeClearListener;
    }

    public final void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setVisibility(View.GONE);
        // Each call adds another child, so it is meant to be called once per bar.
        addView(progressBar);
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        // The pull spinner is only stopped here; loads show the fragment's progress bar.
        if (!refreshing) {
            super.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onRefresh() {
        if (swipeListener != null) {
            swipeListener.onRefresh();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (progressBar != null) {
            // The extra child gets its own measure so its measured size is set before onLayout
            // reads it.
            measureChild(progressBar, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (progressBar != null) {
            // E.g. width 1080 and a 96-pixel bar: x = 492; with top padding 0, y = 48, so the bar
            // spans 48 to 144.
            int x = (getMeasuredWidth() - progressBar.getMeasuredWidth()) / 2;
            int y = getPaddingTop() + progressBar.getMeasuredHeight() / 2;
            progressBar.layout(x, y, x + progressBar.getMeasuredWidth(), y + progressBar.getMeasuredHeight());
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw != 0 skips the first sizing from zero, and a change in height alone leaves the
        // adapter as it is.
        if (oldw != 0 && w != oldw && swipeClearListener != null) {
            swipeClearListener.resetAdapter();
        }
    }
}
