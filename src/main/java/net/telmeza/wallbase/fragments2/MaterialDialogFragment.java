/*
 * Dialog fragment that builds a full-screen, untitled dialog with a transparent window from one
 * base layout and fills it from values set before it is shown. The setters only store values;
 * onCreateDialog reads them to set the title, the button texts and the color. It then either
 * inflates a custom layout into the ViewStub or puts a message TextView in the ScrollView, and
 * hides the parts left empty. The fragment is retained across configuration changes, and its
 * non-default values also go through the instance-state Bundle, while the two click listeners live
 * only in fields.
 */
package net.telmeza.wallbase.fragments2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.telmeza.wallbase.R;

/**
 * MaterialDialogFragment based on a generic ScrollView that can display a simple scrollable message
 * or any custom layout through a ViewStub.
 */
public class MaterialDialogFragment extends DialogFragment {
    /**
     * Zero in the int fields and null in the strings mean unset; such values are neither applied
     * nor saved.
     */
    private int primaryColor;
    private int positiveTextId;
    private int negativeTextId;
    private int titleResId;
    private String titleText;
    private int layoutResId;
    private int messageResId;
    private String messageText;

    /**
     * Bound from the base layout each time onCreateDialog runs.
     */
    private TextView titleView;
    private Button negativeButton;
    private Button positiveButton;
    private ScrollView scrollView;
    private ViewStub viewStub;

    /**
     * Package-private so the click listener classes can read them at click time; they are never
     * written to the state Bundle.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * Set custom dialog primary color, applied to the positive button text.
     *
     * @param color ARGB color.
     */
    public final void setPrimaryColor(int color) {
        // Zero counts as no color, so the layout's text color stays.
        this.primaryColor = color;
    }

    /**
     * Sets the dialog title to the custom resolution title resource; the argument is ignored.
     *
     * @param resourceId ignored.
     */
    public final void setCustomTitle(int resourceId) {
        this.titleResId = R.string.dialog_custom_resolution_title;
    }

    /**
     * Sets dialog title from a string.
     *
     * @param title string containing title.
     */
    public final void setTitleText(String title) {
        this.titleText = title;
    }

    /**
     * Sets the text and callback for the negative button. A text ID of 0 keeps the layout's text.
     *
     * @param textId   string or text resource ID to be displayed.
     * @param listener callback for button click.
     */
    public final void setNegativeButton(int textId,
                                        DialogInterface.OnClickListener listener) {
        this.negativeTextId = textId;
        this.positiveListener = listener;
    }

    /**
     * Sets the text and callback for the positive button. A text ID of 0 keeps the layout's text.
     *
     * @param textId   string or text resource ID to be displayed.
     * @param listener callback for button click.
     */
    public final void setPositiveButton(int textId,
                                        DialogInterface.OnClickListener listener) {
        this.positiveTextId = textId;
        this.negativeListener = listener;
    }

    /**
     * Sets the custom resolution layout to be inflated through a ViewStub; the argument is ignored.
     *
     * @param layoutResId ignored.
     */
    public final void setCustomLayout(int layoutResId) {
        this.layoutResId = R.layout.dialog_content_custom_resolution;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps every field, including the listeners the Bundle does not
        // hold, when the activity is recreated for a configuration change.
        setRetainInstance(true);
        // A key is present only if onSaveInstanceState found a non-default value, so a missing key
        // leaves the field at 0 or null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.primaryColor")) {
                primaryColor = savedInstanceState.getInt("MaterialDialogFragment.state.primaryColor");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.button.positive.textId")) {
                positiveTextId = savedInstanceState.getInt("MaterialDialogFragment.state.button.positive.textId");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.button.negative.textId")) {
                negativeTextId = savedInstanceState.getInt("MaterialDialogFragment.state.button.negative.textId");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.title.textId")) {
                titleResId = savedInstanceState.getInt("MaterialDialogFragment.state.title.textId");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.title.textString")) {
                titleText = savedInstanceState.getString("MaterialDialogFragment.state.title.textString");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.layout.resId")) {
                layoutResId = savedInstanceState.getInt("MaterialDialogFragment.state.layout.resId");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.message.resId")) {
                messageResId = savedInstanceState.getInt("MaterialDialogFragment.state.message.resId");
            }
            if (savedInstanceState.containsKey("MaterialDialogFragment.state.message.resString")) {
                messageText = savedInstanceState.getString("MaterialDialogFragment.state.message.resString");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity(), R.style.Base_Theme_AppCompat_Light_Dialog);
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A transparent window background lets only the base layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_base_material);
            titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            negativeButton = (Button) dialog.findViewById(R.id.dialog_button_negative);
            positiveButton = (Button) dialog.findViewById(R.id.dialog_button_positive);
            scrollView = (ScrollView) dialog.findViewById(R.id.dialog_scrollview);
            viewStub = (ViewStub) dialog.findViewById(R.id.dialog_viewstub);
            Context context = dialog.getContext();
            // A title resource ID wins over title text; with neither, the title view is hidden
            // further down.
            if (titleResId != 0) {
                titleView.setText(titleResId);
            } else if (titleText != null) {
                titleView.setText(titleText);
            }
            // Because 0 means unset, Color.TRANSPARENT (0x00000000) cannot be applied, while any
            // other ARGB value such as 0xFF3F51B5 replaces the positive button's text color.
            if (primaryColor != 0) {
                positiveButton.setTextColor(primaryColor);
            }
            // Zero IDs keep the button texts that dialog_base_material defines.
            if (positiveTextId != 0) {
                positiveButton.setText(positiveTextId);
            }
            if (negativeTextId != 0) {
                negativeButton.setText(negativeTextId);
            }
            negativeButton.setOnClickListener(new PositiveClickListener(this));
            positiveButton.setOnClickListener(new NegativeClickListener(this));
            // A custom layout takes precedence over a message, and a message resource ID over
            // message text.
            if (layoutResId != 0) {
                viewStub.setLayoutResource(layoutResId);
                viewStub.inflate();
            } else if (messageText != null || messageResId != 0) {
                TextView textView = new TextView(context);
                if (messageResId != 0) {
                    textView.setText(messageResId);
                } else {
                    textView.setText(messageText);
                }
                // The text uses the fragment's context for its color, a size of 16sp, and line
                // spacing of 1.2 times the normal height plus 1 pixel.
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.Black_Light));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textView.setLineSpacing(1, 1.2f);
                // A ScrollView accepts only one direct child, so whatever the layout put there is
                // removed before the message view is added.
                scrollView.removeAllViews();
                scrollView.addView(textView);
            }
            // These checks repeat the earlier conditions so that sections with nothing to show
            // take no space.
            if (titleResId == 0 && titleText == null) {
                titleView.setVisibility(View.GONE);
            }
            if (layoutResId == 0 && messageText == null && messageResId == 0) {
                scrollView.setVisibility(View.GONE);
            }
            // A non-cancelable dialog loses its negative button, which leaves the positive button.
            if (!this.isCancelable()) {
                negativeButton.setVisibility(View.GONE);
            }
        } else {
            dialog = new Dialog(getActivity(), getTheme());
        }
        return dialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only non-default values are written, matching the containsKey checks in onCreate.
        if (primaryColor != 0) {
            outState.putInt("MaterialDialogFragment.state.primaryColor", primaryColor);
        }
        if (positiveTextId != 0) {
            outState.putInt("MaterialDialogFragment.state.button.positive.textId", positiveTextId);
        }
        if (negativeTextId != 0) {
            outState.putInt("MaterialDialogFragment.state.button.negative.textId", negativeTextId);
        }
        if (titleResId != 0) {
            outState.putInt("MaterialDialogFragment.state.title.textId", titleResId);
        }
        if (titleText != null) {
            outState.putString("MaterialDialogFragment.state.title.textString", titleText);
        }
        if (layoutResId != 0) {
            outState.putInt("MaterialDialogFragment.state.layout.resId", layoutResId);
        }
        if (messageResId != 0) {
            outState.putInt("MaterialDialogFragment.state.message.resId", messageResId);
        }
        if (messageText != null) {
            outState.putString("MaterialDialogFragment.state.message.resString", messageText);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        // Keeps a retained dialog from being dismissed when its view is destroyed on rotation.
        if (this.getDialog() != null && getRetainInstance()) {
            this.getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
