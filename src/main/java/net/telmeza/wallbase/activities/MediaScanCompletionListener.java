/*
 * Broadcasts GET_FILES from the application context each time a scan completes, so listeners such
 * as MainActivity's download receiver reload their files. Nothing happens on connect.
 */
package net.telmeza.wallbase.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Listener for media scanning
 *
 * Upon scan completion, issues a GET_FILES broadcast intent
 */
final class MediaScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient {

    private ImageDetailsActivity activity;

    MediaScanCompletionListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaScannerConnected() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // The path and uri are ignored, so each completed file gives one identical broadcast.
        this.activity.getApplication().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
    }
}
