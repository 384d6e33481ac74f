package net.telmeza.wallbase.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * CachedFragmentAdapter is like FragmentPageAdapter but it caches the fragments by default.
 */
public abstract class CachedFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Cache of fragments instances, indexed by their position within the pager.
     */
    private SparseArray fragmentCache = new SparseArray();

    /**
     * Create a new adapter
     *
     * @param fm The FragmentManager
     */
    public CachedFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cache only tracks fragments the superclass hands back, so a fragment it reuses is
        // stored again under the same position, replacing the earlier entry.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the superclass destroys the item, so getCachedFragment
        // returns null for any position that is not currently instantiated.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Gets a fragment for the given position
     *
     * @param position The position in the pager
     * @return The cached fragment, maybe null
     */
    public final Fragment getCachedFragment(int position) {
        // A position that was never instantiated, or has since been destroyed, returns null.
        return (Fragment) fragmentCache.get(position);
    }

}
