/*
 * Shows the MediaStore images whose file path contains a Wallbase folder, newest first, in a grid
 * with multi-select and delete. Loading runs as a chain of main-thread messages. loadPage queues
 * 357, which re-queries the cursor and registers a content observer, then queues 358 to build the
 * adapter on first load or 359 to diff the new list against the old one. Selection lives in the
 * adapter and is saved across recreation. It drives a contextual action mode whose delete item
 * opens a confirmation dialog.
 */
package net.telmeza.wallbase.fragments2;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.base.Reloadable;
import net.telmeza.wallbase.fragments.ImageGridAdapter;
import net.telmeza.wallbase.util.SparseBooleanArrayParcelable;

public final class SavedImagesFragment extends GridFragment implements Handler.Callback,
																	   ActionMode.Callback, Reloadable {
	/**
	 * Created once, then reused for every cursor that is queried.
	 */
	private ContentObserver observer;
	/**
	 * Handed to the adapter when it is built in message 358.
	 */
	private SparseBooleanArrayParcelable selectedItems;
	
	private Cursor cursor;
	private ActionMode actionMode;
	ImageGridAdapter gridAdapter;
	Handler handler;
	
	public static SavedImagesFragment newInstance() {
		SavedImagesFragment fragment = new SavedImagesFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}
	
	/**
	 * For example, three selected items show "3 selected". The first selection starts the mode;
	 * going back to zero finishes it, and onDestroyActionMode then clears the selection and nulls
	 * actionMode.
	 */
	final void updateActionModeTitle() {
		if (gridAdapter.getSelectedCount() > 0) {
			if (actionMode == null) {
				actionMode = ((MainActivity)getActivity()).startSupportActionMode(this);
			}
			actionMode.setTitle(gridAdapter.getSelectedCount() + " selected");
		}
		else if (actionMode != null) {
			actionMode.finish();
		}
	}
	
	/**
	 * Reads the file path from the DATA column of the first row; the cursor is closed in finally
	 * even if reading throws.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String result = null;
		Cursor cursor = null;
		
		try {
			String[] PROJECTION = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			
			cursor.moveToFirst();
			result = cursor.getString(index);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Registering again throws IllegalStateException, which is swallowed, so both onResume and
	 * each new query can call this.
	 */
	private void registerObserver(Cursor cursor) {
		if (cursor != null) {
			if (observer == null) {
				observer = new SavedImagesObserver(this, handler);
			}
			
			try {
				cursor.registerContentObserver(observer);
			}
			catch (IllegalStateException ise) {
				// Observer is already registered
			}
		}
	}
	
	final void onItemToggled(int position) {
		gridAdapter.toggleSelection(position);
		updateActionModeTitle();
	}
	
	/**
	 * Reads from the cursor's current position, so a freshly queried cursor yields every row; a
	 * null cursor gives an empty list. For example, id 42 becomes EXTERNAL_CONTENT_URI with "/42"
	 * appended.
	 */
	private static ArrayList getImageUris(Cursor cursor) {
		ArrayList uris = new ArrayList();
		
		if (cursor != null) {
			int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
			
			while (cursor.moveToNext()) {
				int id = cursor.getInt(idIndex);
				uris.add(
					Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id))
				);
			}
		}
		
		return uris;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloads, container, false);
		
		if (view != null) {
			super.initViews(view);
			addLayoutListener();
			// loadPage and the observer both use this handler, so loading works only once this has
			// run.
			handler = new Handler(getActivity().getMainLooper(), this);
			showLoader();
		}
		
		return view;
	}	
	@Override
	protected final void loadPage(int page, String searchTerm) {
		// Calls made before the queued message runs collapse into a single query.
		if (!handler.hasMessages(357)) {
			handler.sendEmptyMessage(357);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		setPrimaryColor(ContextCompat.getColor(getContext(), R.color.Actionbar_Saved_Primary));
		setAccentColor(ContextCompat.getColor(getContext(), R.color.Actionbar_Saved_Accent));
		
		selectedItems = new SparseBooleanArrayParcelable();
		// The restored selection replaces the empty default.
		if (savedInstanceState != null) {
			selectedItems = savedInstanceState.getParcelable("net.telmeza.wallbase.SavedImagesFragment.state.selectedItems");
		}
	}
	
	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Finishing the mode, by the user or by code, clears every selection.
		gridAdapter.clearSelections();
		
		actionMode = null;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		gridView.setClipToPadding(false);
		applyGridPadding(gridView, 0, 0);
		
	}
	
	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.saved_images_context, menu);
		
		return true;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete:
				SparseBooleanArray selected = gridAdapter.getSelectedItems();
				int count = 0;
				
				// Counts only entries that are true, since the array can also hold false entries.
				for (int i = 0; i < selected.size(); i++) {
					if (selected.valueAt(i))
						count++;
				}
				
				// The count picks the singular or plural word, which is then put into the delete
				// title's format.
				String quantity = getResources().getQuantityString(R.plurals.wallpapers, count);
				String title = getString(R.string.dialog_delete_title);
				title = String.format(title, quantity);
				
				FragmentManager fragManager = getFragmentManager();
				if (fragManager != null) {
					MaterialDialogFragment dialog = new MaterialDialogFragment();
					dialog.setPrimaryColor(
						ContextCompat.getColor(getContext(), R.color.Dialog_Button_Delete)
					);
					
					dialog.setTitleText(title);
					dialog.setPositiveButton(R.string.dialog_delete_positive, new DeleteConfirmListener(this, mode));
					dialog.setNegativeButton(R.string.dialog_delete_negative, new DeleteDismissListener(this, dialog));
					dialog.show(fragManager, "MaterialDialogFragment");
				}
				
				break;
		}
		
		return false;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// The menu is never changed after creation.
		return false;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// With no adapter yet, nothing is saved and the next onCreate starts with an empty
		// selection.
		if (gridAdapter != null) {
			outState.putParcelable("net.telmeza.wallbase.SavedImagesFragment.state.selectedItems", gridAdapter.getSelectedItems());
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Becoming visible re-queries the images; becoming hidden finishes the action mode, which
		// clears the selection.
		if (isVisibleToUser) {
			loadPage(0, null);
		}
		else if (actionMode != null) {
			actionMode.finish();
		}
	}
	
	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case 357:
				// Without an activity or storage permission the message is dropped, so nothing is
				// queried and no adapter is built.
				if (getActivity() != null && MainActivity.storagePermissionGranted) {
					String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns._ID };
					// The previous cursor is closed, which also drops its observer, before it is
					// replaced. Matches only images whose path has a Wallbase folder, newest first.
					if (cursor != null) {
						cursor.close();
					}
					cursor = getActivity().getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
						MediaStore.Images.Media.DATA + " like ? ", new String[] { "%/Wallbase/%" },
						MediaStore.Images.Media.DATE_ADDED + " DESC"
					);
					
					registerObserver(cursor);
					
					// Create the adapter on first load, update it afterwards
					int state = gridAdapter == null ? 358 : 359;
					handler.sendEmptyMessage(state);
				}
				break;
			case 358:
				// The loader shown in onCreateView is hidden only here, on the first build.
				hideLoader();
				
				// Built from the grid's item width and the restored selection.
				gridAdapter = new ImageGridAdapter(getImageUris(cursor), itemWidth, selectedItems);
				gridView.setAdapter(gridAdapter);
				gridAdapter.setItemListener(new SavedImageItemListener(this));
				
				// Brings the action mode back if the restored selection is not empty.
				updateActionModeTitle();
				gridView.scheduleLayoutAnimation();
				
				break;
			case 359:
				// For example, old [a, b, c] and new [b, c, d] give one removal at 0, then one
				// insertion at 2. Items present in both lists produce no notification, even if
				// their order changed. The adapter gets the new list before any notification is
				// sent.
				ArrayList uris = getImageUris(cursor);
				ArrayList urisLocal = gridAdapter.getUris();
				
				gridAdapter.setUris(uris);
				// Compare new with old via difference
				ArrayList diff = new ArrayList(urisLocal);
				ArrayList diff2 = new ArrayList(uris);
				
				// Each removed item is reported at its old position, from the last one back, so the
				// earlier positions still hold.
				diff.removeAll(uris);
				for (int position = urisLocal.size() - 1; position >= 0; position--) {
					if (diff.contains(urisLocal.get(position))) {
						gridAdapter.notifyItemRemoved(position);
					}
				}
				
				// Insertions are then reported at their positions in the new list, first to last.
				diff2.removeAll(urisLocal);
				for (int position = 0; position < uris.size(); position++) {
					if (diff2.contains(uris.get(position))) {
						gridAdapter.notifyItemInserted(position);
					}
				}
				
				break;
		}
		
		return false;
	}
	
	@Override
	public final void reload() {
		// With the adapter nulled, the next 357 message builds a fresh one through 358.
		gridAdapter = null;
		
		gridView.setAdapter(null);
		
		// new Handler() binds to the calling thread's looper; the reload runs 500 ms later.
		new Handler().postDelayed(new ReloadRunnable(this), 500);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// The query posted here registers the observer on the new cursor; the next line
		// re-registers it on the current one, which onStop unregistered.
		loadPage(0, null);
		registerObserver(cursor);
	}
	
	@Override
	public final void onStop() {
		if (cursor != null && observer != null) {
			cursor.unregisterContentObserver(observer);
		}
		
		super.onStop();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// Clears any pending 357, 358 or 359 message so none runs after destroy.
		handler.removeCallbacksAndMessages(null);
		if (cursor != null) {
			cursor.close();
		}
	}
}
