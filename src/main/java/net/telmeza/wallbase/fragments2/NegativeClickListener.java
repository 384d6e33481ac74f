/*
 * Click handler that calls the owner's negativeListener with a null DialogInterface and which 0 if
 * one is set, and then always dismisses the fragment.
 */
package net.telmeza.wallbase.fragments2;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    private MaterialDialogFragment owner;

    NegativeClickListener(MaterialDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.negativeListener != null) {
            owner.negativeListener.onClick(null, 0);
        }
        owner.dismiss();
    }
}
