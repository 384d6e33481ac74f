/*
 * Sends every click to ImageListFragment.reloadPage for the owning fragment, the same as
 * RefreshClickListener.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
   private ImageListFragment owner;

   RetryClickListener(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onClick(View view) {

      ImageListFragment.reloadPage(owner);
   }
}
