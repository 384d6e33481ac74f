/*
 * Closes the delete confirmation dialog from its negative button. Each constructor keeps only the
 * MaterialDialogFragment, and onClick dismisses that fragment rather than the DialogInterface it
 * is passed.
 */
package net.telmeza.wallbase.fragments2;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnClickListener {
    private MaterialDialogFragment dialog;

    DeleteDismissListener(DeleteClickListener deleteClickListener, MaterialDialogFragment builder) {
        this.dialog = builder;
    }

    DeleteDismissListener(SavedImagesFragment savedImagesFragment, MaterialDialogFragment builder) {
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
