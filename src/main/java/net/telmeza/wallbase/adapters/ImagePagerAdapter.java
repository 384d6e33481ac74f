/*
 * Supplies the main screen's five tabs. getItem builds a fresh fragment for each position,
 * getPageTitle looks up the matching title string, and the titles array sets the tab count.
 */
package net.telmeza.wallbase.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.CachedFragmentAdapter;
import net.telmeza.wallbase.fragments2.FavoriteFragment;
import net.telmeza.wallbase.fragments2.ImageListFragment;
import net.telmeza.wallbase.fragments2.LatestFragment;
import net.telmeza.wallbase.fragments2.SavedImagesFragment;
import net.telmeza.wallbase.fragments2.ToplistFragment;

/**
 * The main screen's pages: latest, toplist, favorites, the saved images, and the search page at
 * index 4, where MainActivity moves after a tag's result.
 */
public final class ImagePagerAdapter extends CachedFragmentAdapter {
    /**
     * The order must match the getItem switch: index 4 is the search title and the default branch.
     */
    private static final int[] titles = {R.string.tab_latest, R.string.tab_toplist,
            R.string.tab_favorites, R.string.tab_saved, R.string.tab_search};

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return LatestFragment.newInstance();
            case 1:
                return ToplistFragment.newInstance();
            case 2:
                return FavoriteFragment.newInstance();
            case 3:
                return SavedImagesFragment.newInstance();
            default:
                // Reached for position 4 and for any other position outside 0 to 3.
                return ImageListFragment.newInstance();
        }
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The string is resolved through the application context rather than an activity; a
        // position of 5 or more throws ArrayIndexOutOfBoundsException.
        return WallbaseApplication.getAppContext().getString(titles[position]);
    }
}
