package net.telmeza.wallbase.fragments2;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Deletes the image through its content URI, tells listeners the files changed, then closes the
 * zoom dialog.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.fragment.k().getContentResolver().delete(parent.fragment.contentUri, null, null);
        // Broadcast after the delete so file observers rescan without the removed image.
        parent.fragment.k().sendBroadcast(new Intent("net.example.wallbase.observers.GET_FILES"));
        parent.fragment.a();
    }
}
