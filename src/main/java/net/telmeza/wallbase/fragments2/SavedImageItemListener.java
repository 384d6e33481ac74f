package net.telmeza.wallbase.fragments2;

import android.net.Uri;
import android.view.View;

import java.io.File;

import net.telmeza.wallbase.fragments.ImageGridAdapter;

/**
 * A tap opens the saved image in the zoom dialog, or toggles it while a selection is going on; a
 * long press starts or changes the selection.
 */
final class SavedImageItemListener implements ImageGridAdapter.ItemListener {
    private SavedImagesFragment fragment;

    SavedImageItemListener(SavedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // While anything is selected, a tap changes the selection instead of opening the image.
        if (fragment.gridAdapter.getSelectedCount() > 0) {
            fragment.onItemToggled(position);
            return;
        }
        Uri contentUri = (Uri) fragment.gridAdapter.getUris().get(position);
        Uri fileUri = Uri.fromFile(new File(SavedImagesFragment.getPathFromUri(fragment.getActivity(), contentUri)));
        ImageZoomFragment zoom = ImageZoomFragment.newInstance(fileUri, View.VISIBLE);
        // The zoom dialog gets both forms: the file URI and the media store's content URI.
        zoom.setImageUris(fileUri, contentUri);
        zoom.show(fragment.getFragmentManager(), "ImageZoomFragment");
    }

    @Override
    public final void onItemLongClick(View view, int position) {
        fragment.onItemToggled(position);
    }
}
