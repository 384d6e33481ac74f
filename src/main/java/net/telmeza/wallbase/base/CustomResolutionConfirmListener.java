/*
 * Handles the OK button of the custom-resolution dialog by copying the entered dimensions into
 * ResolutionOptions.CustomResolutionState and refreshing the resolution spinner's adapter.
 */
package net.telmeza.wallbase.base;

import android.content.DialogInterface;

import net.telmeza.wallbase.fragments2.ResolutionDialogFragment;
import net.telmeza.wallbase.models.Dimensions;
import net.telmeza.wallbase.models.search.ResolutionOptions;

final class CustomResolutionConfirmListener implements DialogInterface.OnClickListener {

    private ResolutionSelectedListener owner;
    private ResolutionDialogFragment dialog;

    CustomResolutionConfirmListener(ResolutionSelectedListener owner, ResolutionDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads from the dialog fragment given at construction, not from the DialogInterface
        // argument; the label gets an ellipsis appended while the value keeps the bare text, and
        // notifyDataSetChanged makes the spinner redraw with the new label.
        Dimensions userResolution = this.dialog.getCustomResolution();
        ResolutionOptions.CustomResolutionState.setLabel(userResolution + "…");
        ResolutionOptions.CustomResolutionState.setValue(userResolution.toString());
        owner.adapter.notifyDataSetChanged();
    }
}
