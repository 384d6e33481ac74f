/*
 * Handles a tap on the retry link that showError puts in the error panel. It reloads the page
 * stored there and counts the attempt.
 */
package net.telmeza.wallbase.base;

import android.view.View;

import net.telmeza.wallbase.util.OnSpanClickListener;

final class RetryListener implements OnSpanClickListener {
    private GridFragment fragment;

    RetryListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view must carry an Integer tag, or unboxing fails; showError stores nextPage
        // on the message view for this.
        Integer tag = (Integer) v.getTag();
        int page = tag;
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.VISIBLE);
        fragment.showLoader();
        fragment.loadPage(page, fragment.query);

        // A missing tag counts as 1, so the first retry stores 2 and the second stores 3, the
        // value at which showError adds the site link.
        int errorTimes = 1;
        if (fragment.errorLayout.getTag() instanceof Integer) {
            errorTimes = (int) fragment.errorLayout.getTag();
        }
        errorTimes++;
        fragment.errorLayout.setTag(errorTimes);
    }
}
