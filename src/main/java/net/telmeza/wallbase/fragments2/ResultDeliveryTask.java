/*
 * Runnable that refreshes the owner's column layout and then sends the given adapter's images to
 * the owner's uiHandler as message 122, the code the list listeners use for first-page results.
 * updateColumns runs on whichever thread executes run(), before the message is queued.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.fragments.ImageAdapter;

final class ResultDeliveryTask implements Runnable {

    private LatestFragment owner;
    private ImageAdapter result;

    ResultDeliveryTask(LatestFragment owner, ImageAdapter result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.updateColumns();
        Message imagesResult = owner.uiHandler.obtainMessage();
        imagesResult.obj = result.getImages();
        imagesResult.what = 122;
        owner.uiHandler.sendMessage(imagesResult);
    }
}
