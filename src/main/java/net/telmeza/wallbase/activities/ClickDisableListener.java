package net.telmeza.wallbase.activities;

import android.view.View;

/**
 * Listener for click on image
 *
 * Disables further clicks and sets the controls visible
 */
final class ClickDisableListener implements View.OnClickListener {

    private ImageDetailsActivity activity;

    ClickDisableListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The view becomes unclickable, so a second click cannot show the controls again until
     * something re-enables it.
     */
    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        this.activity.requestSave();
    }
}
