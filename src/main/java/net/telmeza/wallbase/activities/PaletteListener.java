package net.telmeza.wallbase.activities;

import androidx.palette.graphics.Palette;

/**
 * Listener for the toolbar color palette
 *
 * Passes the loaded palette to the activity
 */
final class PaletteListener implements Palette.PaletteAsyncListener {

    private ImageDetailsActivity activity;

    PaletteListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the generated palette to the activity, which applies it.
     */
    @Override
    public final void onGenerated(Palette palette) {
        this.activity.applyPalette(palette);
    }
}
