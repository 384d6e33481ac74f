/*
 * Refresh-button action: it picks a new random page number, then asks the fragment that was
 * current when the tab was selected to load that page.
 */
package net.telmeza.wallbase.activities;

import android.view.View;

import net.telmeza.wallbase.base.RandomGridFragment;

final class ShowSelectedClickListener implements View.OnClickListener {

    private RandomGridFragment selectedItem;

    ShowSelectedClickListener(MainActivity activity, RandomGridFragment selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public final void onClick(View view) {
        RandomGridFragment.regenerateRandomPage();
        // The page number is read after regeneration, so the fragment gets the new value and not
        // the old one.
        this.selectedItem.onPageSelected(RandomGridFragment.getPageNumber());
    }
}
