/*
 * Passes the result of an image-page fetch to ToplistFragment's main-thread handler. A page
 * becomes code 131, which starts the download. An error becomes code 129, which cancels
 * notifications and shows a failure toast.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.data.PageListener;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.models.ImagePage;

final class ImageCallback implements PageListener {
   private ToplistFragment fragment;

   ImageCallback(ToplistFragment toplistFragment) {
      fragment = toplistFragment;
   }

   @Override
   public final void onError(SourceInfo sourceInfo) {
      Message msg = fragment.uiHandler.obtainMessage();
      msg.what = 129;
      msg.obj = sourceInfo;
      fragment.uiHandler.sendMessage(msg);
   }

   @Override
   public final void onPage(ImagePage imagePath) {
      Message msg = fragment.uiHandler.obtainMessage();
      msg.what = 131;
      msg.obj = imagePath;
      fragment.uiHandler.sendMessage(msg);
   }
}
