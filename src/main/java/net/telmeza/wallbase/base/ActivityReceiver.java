/*
 * Relays each broadcast it receives straight to the BaseActivity passed at construction, through
 * that activity's onReceiveBroadcast method.
 */
package net.telmeza.wallbase.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityReceiver extends BroadcastReceiver {

    private BaseActivity activity;

    ActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onReceiveBroadcast(context, intent);
    }
}
