/*
 * Removes every notification this app has shown, using the system NotificationManager obtained
 * from the given Context.
 */
package net.telmeza.wallbase.utils;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {

    public static void cancelNotifications(Context c) {
        NotificationManager nm = (NotificationManager) c
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

}
