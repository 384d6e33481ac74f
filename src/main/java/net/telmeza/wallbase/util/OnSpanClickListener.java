/*
 * Callback that receives the view whose span text was clicked.
 */
package net.telmeza.wallbase.util;

import android.view.View;

public interface OnSpanClickListener {
    void onClick(View v);
}
