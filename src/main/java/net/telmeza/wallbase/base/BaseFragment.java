/*
 * Base for fragments that carry a primary and an accent colour and, when they become visible to
 * the user, ask the hosting BaseActivity to animate its toolbar to the primary colour. A static
 * helper pads grid views for system insets.
 */
package net.telmeza.wallbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.telmeza.wallbase.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Both stay 0 until a subclass sets them; a primary colour of 0 skips the toolbar animation.
     */
    private int primaryColor, accentColor;

    /**
     * Applies gridview_other_padding on all four sides and adds the insets to the top and bottom;
     * for example, 8 px padding with insets 24 and 48 gives 8, 32, 8, 56.
     */
    public static void applyGridPadding(View view, int topInset, int bottomInset) {
        int padding = view.getResources().getDimensionPixelSize(R.dimen.gridview_other_padding);
        view.setPadding(padding, padding+topInset, padding, padding+bottomInset);
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    protected final void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    protected final void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 0 means no toolbar colour change.
        if (isVisibleToUser && primaryColor != 0) {
            // The cast requires the host activity to be a BaseActivity.
            BaseActivity activity = (BaseActivity) getActivity();
            activity.animateToolbarColor(primaryColor);
        }
    }
}
