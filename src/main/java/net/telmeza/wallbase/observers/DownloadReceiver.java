/*
 * Answers a GET_FILES broadcast by mapping each locally saved image's name, minus its last
 * extension, to its Uri, then passes that one map to every registered listener in the order they
 * were added; other actions are ignored.
 */
package net.telmeza.wallbase.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.telmeza.wallbase.data.LocalStorage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * On GET_FILES, hands the images saved under Pictures/Wallbase to every listener, keyed by file
 * name without extension.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    private ArrayList<DataListener> listeners = new ArrayList<>();

    public final void addListener(DataListener listener) {
        // Nulls are dropped; a listener added twice is told twice per broadcast.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("net.telmeza.wallbase.observers.GET_FILES".equals(intent.getAction())) {
            HashMap<String, Uri> files = new HashMap<>();
            for (Object entry : LocalStorage.listLocalImages()) {
                Uri file = (Uri) entry;
                // The split breaks only at the last dot, so "1003.png" gives "1003", "a.b.jpg"
                // gives "a.b" and a name with no dot stays whole; two files sharing a stem keep
                // only the later Uri.
                files.put(file.getLastPathSegment().split("\\.(?=[^\\.]+$)")[0], file);
            }
            for (DataListener listener : listeners) {
                listener.onResult(files);
            }
        }
    }
}
