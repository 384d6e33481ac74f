package net.telmeza.wallbase.activities;

import android.view.View;

/**
 * Implementation of View.OnClickListener
 *
 * Simply triggers the permission retry from the activity
 */
final class RetryPermissionClickListener implements View.OnClickListener {

    private MainActivity activity;

    RetryPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the permission check again, and may show the system dialog once more.
     */
    @Override
    public final void onClick(View view) {
        this.activity.requestStoragePermission();
    }
}
