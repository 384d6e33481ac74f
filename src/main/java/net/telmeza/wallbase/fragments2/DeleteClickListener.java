/*
 * Builds and shows the confirmation dialog for deleting the image open in the zoom dialog. A click
 * on the delete button creates a MaterialDialogFragment: its positive button gets a
 * DeleteConfirmListener that deletes through this listener's fragment, and its negative button
 * gets a DeleteDismissListener that closes the same dialog.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

import net.telmeza.wallbase.R;

final class DeleteClickListener implements View.OnClickListener {

    final ImageZoomFragment fragment;

    DeleteClickListener(ImageZoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Quantity 1 selects the singular form of the plural resource, and that word is then
        // placed into the title's format string.
        String times = fragment.getResources().getQuantityString(R.plurals.wallpapers, 1);
        String title = String.format(fragment.getString(R.string.dialog_delete_title), times);
        android.support.v4.app.FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            MaterialDialogFragment builder = new MaterialDialogFragment();
            builder.setPrimaryColor(android.support.v4.content.ContextCompat.getColor(fragment.getContext(), R.color.Dialog_Button_Delete));
            builder.setTitleText(title);
            builder.setPositiveButton(R.string.dialog_delete_positive,
                    new DeleteConfirmListener(this));
            builder.setNegativeButton(R.string.dialog_delete_negative,
                    new DeleteDismissListener(this, builder));
            // Nothing is shown when the fragment has no FragmentManager, for example once it is
            // detached.
            builder.show(fm, "MaterialDialogFragment");
        }
    }
}
