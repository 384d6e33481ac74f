/*
 * Delivers a search result page to ToplistFragment's main-thread handler, tagged with the absolute
 * page it was requested for.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import java.util.ArrayList;

import net.telmeza.wallbase.data.ListListener;
import net.telmeza.wallbase.source.SourceInfo;

final class PageResultCallback implements ListListener {
   private ToplistFragment fragment;
   private int page;

   PageResultCallback(ToplistFragment toplistFragment, int page) {
      fragment = toplistFragment;
      this.page = page;
   }

   @Override
   public final void onList(ArrayList imageList) {
      Message msg = fragment.uiHandler.obtainMessage();
      // Only the run's first page, equal to startPage, replaces the adapter through 122; later
      // pages append through 123. arg1 stays 0, so case 122 animates.
      msg.what =  page == fragment.startPage ? 122 : 123;
      msg.obj = imageList;

      fragment.uiHandler.sendMessage(msg);
   }

   @Override
   public final void onError(SourceInfo sourceInfo) {
      Message msg = fragment.uiHandler.obtainMessage();
      msg.what = 121;
      msg.obj = sourceInfo;
      // The page travels in arg1 so showError knows which page failed; the error shows one second
      // later.
      msg.arg1 = page;
      fragment.uiHandler.sendMessageDelayed(msg, 1000L);
   }
}
