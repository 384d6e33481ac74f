/*
 * Asks ToplistFragment for its next page when the grid nears its end.
 */
package net.telmeza.wallbase.fragments2;

import net.telmeza.wallbase.fragments.NearEndListener;

final class ScrollPositionCallback implements NearEndListener {
   private ToplistFragment fragment;

   ScrollPositionCallback(ToplistFragment toplistFragment) {
      fragment = toplistFragment;
   }

   @Override
   public final void onNearEnd(int position) {
      // Load the next page once the position is within the last 12 items
      boolean autoLoad = position >= fragment.adapter.getItemCount() - 12;
      if (autoLoad && !fragment.loading && fragment.adapter != null && fragment.adapter.getItemCount() > 0) {
         // Relative next page is currentPage - startPage + 2; with startPage 5 and currentPage 7,
         // loadPage(4) requests page 8.
         fragment.loadPage(fragment.currentPage - fragment.startPage + 2, null);
      }
   }
}
