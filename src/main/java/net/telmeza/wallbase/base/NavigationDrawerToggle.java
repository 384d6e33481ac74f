/*
 * Drawer toggle that, besides its usual icon handling, persists the filter settings each time the
 * drawer closes and announces changes with an app-wide FILTERS_CHANGED broadcast.
 */
package net.telmeza.wallbase.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.telmeza.wallbase.R;

final class NavigationDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    private BaseNavigationActivity owner;

    NavigationDrawerToggle(BaseNavigationActivity owner, Activity activity, DrawerLayout layout, Toolbar toolbar, int openDrawerRes, int closeDrawerRes) {
        super(activity, layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.owner = owner;
    }

    @Override
    public final void onDrawerClosed(View drawer) {
        super.onDrawerClosed(drawer);
        // The broadcast is sent only when saveFilters wrote at least one filter, so closing the
        // drawer without edits notifies no one.
        if (owner.saveFilters()) {
            WallbaseApplication.getAppContext().sendBroadcast(new Intent("net.telmeza.wallbase.observers.FILTERS_CHANGED"));
        }
    }
}
