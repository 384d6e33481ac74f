/*
 * Forwards page-loading callbacks to the activity's main handler, so results are handled on that
 * handler's thread instead of the caller's. An error carries its SourceInfo, and a success carries
 * its ImagePage, as the message object.
 */
package net.telmeza.wallbase.activities;

import android.os.Message;

import net.telmeza.wallbase.data.PageListener;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.models.ImagePage;

/**
 * Listener for image loading
 *
 * Forwards both failure and success to the activity's main handler
 */
final class ImageLoadHandler implements PageListener {

    private ImageDetailsActivity activity;

    ImageLoadHandler(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(SourceInfo sourceInfo) {
        Message message = this.activity.mainHandler.obtainMessage();
        // The main handler tells an error from a page only by these two what codes, so they must
        // match the codes it checks.
        message.what = 417891;
        message.obj = sourceInfo;
        this.activity.mainHandler.sendMessage(message);
    }

    @Override
    public final void onPage(ImagePage imagePage) {
        Message message = this.activity.mainHandler.obtainMessage();
        message.what = 417892;
        message.obj = imagePage;
        this.activity.mainHandler.sendMessage(message);
    }
}
