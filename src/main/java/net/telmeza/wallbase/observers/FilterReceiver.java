/*
 * Broadcast receiver that passes a filters-changed action on to its registered FilterListener
 * objects, calling each one in the order it was added.
 */
package net.telmeza.wallbase.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class FilterReceiver extends BroadcastReceiver {

    private ArrayList<FilterListener> listeners = new ArrayList<>();

    public final void addListener(FilterListener listener) {
        // Null listeners are dropped, and a listener added twice is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("net.telmeza.wallbase.observers.FILTERS_CHANGED".equals(intent.getAction()) && listeners != null) {
            for (FilterListener listener : listeners) {
                if (listener != null) {
                    listener.onFiltersChanged();
                }
            }
        }
    }

}
