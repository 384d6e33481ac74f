/*
 * Reacts to choices in the resolution spinner. The flagged entry opens a dialog for entering a
 * custom size, and any other entry clears the custom resolution state back to its default label.
 * The adapter is kept so the dialog's confirm listener can refresh the spinner after the user
 * enters a size.
 */
package net.telmeza.wallbase.base;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.fragments2.ResolutionDialogFragment;
import net.telmeza.wallbase.models.NamedPairList;
import net.telmeza.wallbase.models.search.ResolutionOptions;

final class ResolutionSelectedListener implements AdapterView.OnItemSelectedListener {

    private BaseNavigationActivity owner;
    private NamedPairList optionList;
    /**
     * Package-private so CustomResolutionConfirmListener can call notifyDataSetChanged on it.
     */
    final ArrayAdapter adapter;

    ResolutionSelectedListener(BaseNavigationActivity owner, NamedPairList optionList, ArrayAdapter adapter) {
        this.owner = owner;
        this.optionList = optionList;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes optionList directly, which holds because the adapter was built from
        // this list's items.
        if (optionList.getItem(position).isFlagged()) {
            ResolutionDialogFragment dialog = new ResolutionDialogFragment();
            dialog.setCustomTitle(R.string.dialog_custom_resolution_title);
            dialog.setPositiveButton(R.string.ok, new CustomResolutionConfirmListener(this, dialog));
            // Cancel has no listener, so it only closes the dialog and leaves
            // CustomResolutionState as it was.
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show(owner.getSupportFragmentManager(), "CustomResolutionDialogFragment");
        } else {
            // Picking any ordinary entry resets the custom entry to the label "Custom…" with an
            // empty value.
            ResolutionOptions.CustomResolutionState.setLabel("Custom…");
            ResolutionOptions.CustomResolutionState.setValue("");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        Log.d("BaseNavigationActivity", "onNothingSelected");
    }
}
