package net.telmeza.wallbase.fragments2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;

/**
 * Deletes the image through its content URI, tells listeners the files changed, then closes the
 * zoom dialog. From the saved images grid it deletes every selected image and ends the action
 * mode instead.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private DeleteClickListener parent;
    private SavedImagesFragment savedImages;
    private ActionMode mode;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    DeleteConfirmListener(SavedImagesFragment savedImages, ActionMode mode) {
        this.savedImages = savedImages;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (savedImages != null) {
            SparseBooleanArray selected = savedImages.gridAdapter.getSelectedItems();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.valueAt(i)) {
                    Uri uri = (Uri) savedImages.gridAdapter.getUris().get(selected.keyAt(i));
                    savedImages.getActivity().getContentResolver().delete(uri, null, null);
                }
            }
            savedImages.getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
            mode.finish();
            return;
        }
        parent.fragment.getActivity().getContentResolver().delete(parent.fragment.contentUri, null, null);
        // Broadcast after the delete so file observers rescan without the removed image.
        parent.fragment.getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
        parent.fragment.dismiss();
    }
}
