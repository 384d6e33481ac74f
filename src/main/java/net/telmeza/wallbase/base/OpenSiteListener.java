/*
 * Tap handler for the link that GridFragment.showError adds from the third error on. It starts an
 * ACTION_VIEW activity for the fixed site address through the fragment, which must be attached at
 * that moment.
 */
package net.telmeza.wallbase.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.telmeza.wallbase.util.OnSpanClickListener;

final class OpenSiteListener implements OnSpanClickListener {
    private GridFragment fragment;

    OpenSiteListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://alpha.wallhaven.cc"));
        fragment.startActivity(intent);
    }
}
