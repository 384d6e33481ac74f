/*
 * Moves the quick return header and footer with the grid's vertical scroll, keeping both
 * translations between minus the header height and zero.
 */
package net.telmeza.wallbase.fragments2;

import android.support.v7.widget.RecyclerView;

final class QuickReturnScrollListener extends RecyclerView.OnScrollListener {
   private ImageListFragment owner;

   QuickReturnScrollListener(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
      super.onScrolled(recyclerView, i, i2);

      float translationY = owner.quickReturnView.getTranslationY();
      float quickReturnHeight = owner.quickReturnHeight;

      // A positive i2 (scrolling down) pushes the header further up.
      float newTranslation = translationY + -i2;
      if(newTranslation > 0) {
         newTranslation = 0;
      } else if(newTranslation < -quickReturnHeight) {
         newTranslation = -quickReturnHeight;
      }

      owner.quickReturnView.setTranslationY(newTranslation);
      // Works out to 1 + t / h: with h = 200 and t = -50 the footer is 0.75 opaque, and it reaches
      // 0 once fully hidden.
      owner.quickReturnFooter.setAlpha((100 - (newTranslation / (-quickReturnHeight / 100))) / 100);
      owner.quickReturnFooter.setTranslationY(newTranslation);

   }
}
