/*
 * Sends every click to ImageListFragment.reloadPage for the owning fragment; the clicked view is
 * ignored.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   private ImageListFragment owner;

   RefreshClickListener(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onClick(View view) {

      ImageListFragment.reloadPage(owner);
   }
}
