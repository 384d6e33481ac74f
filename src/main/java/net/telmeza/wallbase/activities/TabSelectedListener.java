package net.telmeza.wallbase.activities;

import android.support.design.widget.TabLayout;

/**
 * Listener for tab change
 *
 * Moves the pager to the selected tab and updates the refresh button
 */
final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    private MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The pager and the refresh button both use the same tab index.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.activity.viewPager.setCurrentItem(tab.getPosition());
        this.activity.updateRefreshButton(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
