/*
 * Dialog with width and height fields, pre-filled with the device's full screen size in pixels and
 * read back as Dimensions. onCreate keeps the instance across configuration changes and makes a
 * main-looper handler. onCreateDialog builds the custom layout, finds the two fields and posts
 * message 13502. handleMessage then fills the fields from getRealScreenSize. getCustomResolution
 * gives usable input only after onCreateDialog has set the fields.
 */
package net.telmeza.wallbase.fragments2;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.models.Dimensions;

public final class ResolutionDialogFragment extends MaterialDialogFragment implements Handler.Callback {
	private Handler handler;
	
	private EditText widthInput;
	private EditText heightInput;
	
	/**
	 * Returns the whole display size, including system bars, or null without an activity. On older
	 * devices it calls the raw size methods by reflection; any failure there is printed and leaves
	 * both values 0, giving 0×0.
	 */
	private Dimensions getRealScreenSize() {
		Dimensions dimensions = null;
		
		if (getActivity() != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			
			int width = 0;
			int height = 0;
			// If this device runs Jelly Bean MR1 or higher
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				display.getRealMetrics(metrics);
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}
			else {
				// The height method is looked up first, so if it is missing neither value is read;
				// a failing width call also leaves the height at 0.
				try {
					Method methodHeight = Display.class.getMethod("getRawHeight");
					Method methodWidth = Display.class.getMethod("getRawWidth");
					
					width = (Integer)methodWidth.invoke(display);
					height = (Integer)methodHeight.invoke(display);
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			
			dimensions = new Dimensions(width, height);
		}
		
		return dimensions;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
		// Bound to the main looper, so the fields are always filled on the UI thread.
		handler = new Handler(Looper.getMainLooper(), this);
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		if (getActivity() != null) {
			setCustomLayout(R.layout.dialog_content_custom_resolution);
			// Back presses and touches outside the dialog don't dismiss it.
			setCancelable(false);
			
			dialog = super.onCreateDialog(savedInstanceState);
			widthInput = (EditText)dialog.findViewById(R.id.custom_res_width);
			heightInput = (EditText)dialog.findViewById(R.id.custom_res_height);
			
			// Filling the fields is left to a message, so it runs on a later main-loop pass after
			// the dialog is built.
			handler.sendEmptyMessage(13502);
		}
		else {
			// Reached only when getActivity() is null, so the dialog gets a null context.
			dialog = new Dialog(getActivity(), getTheme());
		}
		
		return dialog;
	}
	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case 13502:
				// The activity may be gone by the time the message runs.
				if (getActivity() != null) {
					Dimensions dimensions = getRealScreenSize();
					
					if (dimensions != null) {
						heightInput.setText(Integer.toString(dimensions.getHeight()));
						widthInput.setText(Integer.toString(dimensions.getWidth()));
					}
				}
				break;
		}
		
		// Returning false lets the Handler's own handleMessage run too, and that does nothing
		// here.
		return false;
	}
	
	/**
	 * Empty or non-numeric text becomes 0 for that side. For example, "1920" and "" give 1920×0;
	 * negative numbers are parsed as they are.
	 */
	public final Dimensions getCustomResolution() {
		int width = 0;
		int height = 0;
		
		try {
			width = Integer.parseInt(widthInput.getText().toString());
		}
		catch (NumberFormatException nfe) {
			// Invalid input keeps 0
		}
		
		try {
			height = Integer.parseInt(heightInput.getText().toString());
		}
		catch (NumberFormatException nfe) {
			// Invalid input keeps 0
		}
		
		return new Dimensions(width, height);
	}
}
