package net.telmeza.wallbase.activities;

import android.support.design.widget.bw;
import android.support.design.widget.cb;

/**
 * Listener for tab change
 *
 * Moves the pager to the selected tab and updates the refresh button
 */
final class TabSelectedListener implements bw {

    private MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The pager and the refresh button both use the same tab index.
     */
    @Override
    public final void a(cb tab) {
        this.activity.viewPager.b(tab.c());
        this.activity.updateRefreshButton(tab.c());
    }
}
