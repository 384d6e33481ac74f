package net.telmeza.wallbase.activities;

import android.os.Message;
import android.view.View;

/**
 * Listener for image menu button
 *
 * On click, sends a menu message to the background handler
 */
final class MenuClickListener implements View.OnClickListener {

    private ImageDetailsActivity activity;

    MenuClickListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The codes 987486 and 987484 must match the background handler's cases. The menu work runs on
     * that handler's thread, not in the click.
     */
    @Override
    public final void onClick(View view) {
        Message message = this.activity.backgroundHandler.obtainMessage();
        message.what = 987486;
        message.arg1 = 987484;
        this.activity.backgroundHandler.sendMessage(message);
    }
}
