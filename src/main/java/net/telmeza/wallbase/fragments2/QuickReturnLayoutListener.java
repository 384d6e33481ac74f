/*
 * Runs after layout to fit the grid around the quick return header. It resets the owner's layout,
 * takes the header's measured height, and pads the grid's top by that height and its bottom by a
 * fixed dimension. It also stores the height for QuickReturnScrollListener.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Build;
import android.view.ViewTreeObserver;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.base.BaseFragment;

final class QuickReturnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   private ImageListFragment owner;

   QuickReturnLayoutListener(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onGlobalLayout() {
      int headerHeight;

      owner.resetLayout();

      // Use the measured quick return view height, or the default dimension without the view
      if (owner.quickReturnView != null) {
         headerHeight = owner.quickReturnView.getHeight();
      } else {
         headerHeight = (int) owner.getResources().getDimension(R.dimen.quick_return_view_height);
      }

      owner.getActivity();
      BaseFragment.applyGridPadding(owner.gridView, headerHeight, owner.getResources().getDimensionPixelSize(R.dimen.gridview_bottom_padding));
      // QuickReturnScrollListener clamps the header's translation to minus this height.
      owner.quickReturnHeight = headerHeight;

      // Removing itself from the header's tree observer stops later layouts from redoing this; API
      // levels below 16 only offer the older method name.
      if (Build.VERSION.SDK_INT < 16) {
         //noinspection deprecation
         owner.quickReturnView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
         owner.quickReturnView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
   }
}
