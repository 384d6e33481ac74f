/*
 * Switches from the search bar to the search layout and starts a new search: the grid is emptied,
 * the loader shown, and page 1 requested with the field's text.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
   private ImageListFragment owner;

   SearchSubmitClickListener(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onClick(View view) {

      owner.searchBar.setVisibility(View.GONE);
      owner.searchLayout.setVisibility(View.VISIBLE);

      ImageListFragment.applySearch(owner, null);

      // Stored on the owner before loadPage, which takes it as the query.
      owner.query = owner.searchField.getText().toString();
      owner.gridView.setAdapter(null);
      owner.showLoader();
      owner.loadPage(1, owner.query);
   }
}
