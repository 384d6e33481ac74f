package net.telmeza.wallbase.activities;

/**
 * Listener for the toolbar color palette
 *
 * Passes the loaded palette to the activity
 */
final class PaletteListener implements com.a.a.g {

    private ImageDetailsActivity activity;

    PaletteListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the generated palette to the activity, which applies it.
     */
    @Override
    public final void a(android.support.v7.d.d palette) {
        ImageDetailsActivity.applyPalette(this.activity, palette);
    }
}
