package net.telmeza.wallbase.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import net.telmeza.wallbase.R;

/**
 * The grid of the image pages; its fragment fits as many columns as the thumbnail width allows.
 */
public final class AutoGridView extends RecyclerView {

    public AutoGridView(Context context) {
        super(context);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Re-read from resources on every call rather than cached, in whole pixels for the current
     * screen density.
     */
    public final int getThumbnailWidth() {
        return getResources().getDimensionPixelSize(R.dimen.thumbnail_width);
    }
}
