/*
 * Forwards page-load callbacks for an ImageListFragment to its uiHandler as Messages: errors as
 * code 129 carrying the SourceInfo, loaded pages as code 131 carrying the ImagePage. Sending
 * through the handler moves the handling from the caller's thread onto the handler's looper
 * thread.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.data.PageListener;
import net.telmeza.wallbase.source.SourceInfo;

final class PageEventListener implements PageListener {

    private ImageListFragment owner;

    PageEventListener(ImageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(SourceInfo error) {
        Message errorMessage = owner.uiHandler.obtainMessage();
        errorMessage.what = 129;
        errorMessage.obj = error;
        owner.uiHandler.sendMessage(errorMessage);
    }

    @Override
    public final void onPage(ImagePage result) {
        Message imagePageResult = owner.uiHandler.obtainMessage();
        imagePageResult.what = 131;
        imagePageResult.obj = result;
        owner.uiHandler.sendMessage(imagePageResult);
    }
}
