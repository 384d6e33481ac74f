package net.telmeza.wallbase.fragments2;

import net.telmeza.wallbase.fragments.NearEndListener;

final class ImageScrollListener implements NearEndListener {
	private LatestFragment grid;
	
	ImageScrollListener(LatestFragment gridRef) {
		this.grid = gridRef;
	}
	
	@Override
	public final void onNearEnd(int currentItemPosition) {
		// Loads the next page once the visible item is within 12 of the end, e.g. item 88 of 100.
		// The page is passed relative to firstPage, and an empty adapter never triggers a load.
		if (currentItemPosition >= grid.adapter.getItemCount() - 12 && !grid.loading &&
			grid.adapter.getItemCount() > 0)
			grid.loadPage(grid.currentPage - grid.firstPage + 2, null);
	}
}
