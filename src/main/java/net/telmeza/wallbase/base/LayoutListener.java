/*
 * Forwards each global layout pass of the grid's view tree to GridFragment.updateColumns, so the
 * column count keeps up with width changes.
 */
package net.telmeza.wallbase.base;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private GridFragment fragment;

    LayoutListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.updateColumns();
    }
}
