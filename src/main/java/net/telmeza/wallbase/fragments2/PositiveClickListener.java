/*
 * Click handler that calls the owner's positiveListener with a null DialogInterface and which 1 if
 * one is set, and then always dismisses the fragment.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    private MaterialDialogFragment owner;

    PositiveClickListener(MaterialDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.positiveListener != null) {
            owner.positiveListener.onClick(null, 1);
        }
        owner.dismiss();
    }
}
