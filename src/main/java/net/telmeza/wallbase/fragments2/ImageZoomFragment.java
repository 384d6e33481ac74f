/*
 * Shows one image full screen with pinch zoom in a dialog. Glide loads fileUri into a PhotoView,
 * and a loader stays visible until ZoomImageLoadListener hides it; tapping the photo closes the
 * dialog. setImageUris turns the toolbar on and supplies the content URI, and onCreateDialog then
 * wires the set-as and delete buttons to SetAsClickListener and DeleteClickListener. The instance
 * is retained across configuration changes, and its fields are also written in onSaveInstanceState
 * and read back in onCreate.
 */
package net.telmeza.wallbase.fragments2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bumptech.glide.Glide;

import net.telmeza.wallbase.R;

import uk.co.senab.photoview.PhotoView;

public final class ImageZoomFragment extends android.support.v4.app.DialogFragment {

    private PhotoView photoView;
    private uk.co.senab.photoview.PhotoViewAttacher attacher;
    private Bitmap bitmap;
    /**
     * Starts as GONE; setImageUris makes it VISIBLE, and onCreateDialog applies the value to the
     * toolbar.
     */
    private int toolBarVisibility = View.GONE;
    private ViewGroup toolbar;
    /**
     * Package-visible so ZoomImageLoadListener can hide it once the image is ready.
     */
    View loader;
    /**
     * Read by SetAsClickListener as the data of the set-as intent.
     */
    Uri fileUri;
    /**
     * DeleteConfirmListener deletes this URI through the content resolver.
     */
    Uri contentUri;

    public ImageZoomFragment() {
    }

    private ImageZoomFragment(Uri fileUri, int visibility) {
        this.fileUri = fileUri;
    }

    public static ImageZoomFragment newInstance(Uri fileUri,
                                                int toolBarVisibility) {
        ImageZoomFragment imageZoomFragment =
                new ImageZoomFragment(fileUri, toolBarVisibility);
        // The arguments bundle stays empty, and fileUri lives only in a field. After the fragment
        // is recreated, fileUri therefore comes back only from saved instance state.
        imageZoomFragment.setArguments(new Bundle());
        return imageZoomFragment;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Has to run before onCreateDialog, which reads the visibility and both URIs to decide which
     * toolbar buttons get listeners.
     */
    public final void setImageUris(Uri fileUri, Uri contentUri) {
        this.toolBarVisibility = View.VISIBLE;
        this.fileUri = fileUri;
        this.contentUri = contentUri;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps its fields across configuration changes. onDestroyView
        // pairs with this by clearing the dismiss message, so destroying the view does not also
        // dismiss the fragment.
        setRetainInstance(true);
        // Each key is checked separately because onSaveInstanceState writes the bitmap and URIs
        // only when they are non-null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ImageZoomFragment.bitmap")) {
                this.bitmap = savedInstanceState.getParcelable("ImageZoomFragment.bitmap");

            }
            if (savedInstanceState.containsKey("ImageZoomFragment.toolBarVisibility")) {
                this.toolBarVisibility = savedInstanceState.getInt("ImageZoomFragment.toolBarVisibility",
                        View.GONE);
            }
            if (savedInstanceState.containsKey("ImageZoomFragment.fileUri")) {
                this.fileUri = savedInstanceState.getParcelable("ImageZoomFragment.fileUri");
            }
            if (savedInstanceState.containsKey("ImageZoomFragment.contentUri")) {
                this.contentUri = savedInstanceState.getParcelable("ImageZoomFragment.contentUri");
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_image_zoom);
            // The transparent background and the MATCH_PARENT width and height make the dialog
            // fill the screen. copyFrom keeps the window's other attributes.
            dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);

            toolbar = (ViewGroup) dialog.findViewById(R.id.zoom_toolbar);
            toolbar.setVisibility(this.toolBarVisibility);
            // Set-as is wired only when there is a file URI, and delete only when there is a
            // content URI; otherwise the button keeps no click listener.
            if (fileUri != null) {
                Button button = (Button) toolbar.findViewById(R.id.toolbar_set_as);
                button.setOnClickListener(new SetAsClickListener(this));
            }
            if (contentUri != null) {
                Button button = (Button) toolbar.findViewById(R.id.toolbar_delete);
                button.setOnClickListener(new DeleteClickListener(this));
            }

            loader = dialog.findViewById(R.id.zoom_loader);
            photoView = (PhotoView) dialog.findViewById(R.id.image_zoom_photoview);
            // The Glide load runs only when no bitmap was restored from saved state.
            if (bitmap == null) {
                if (fileUri != null) {
                    loader.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(fileUri)
                            .dontAnimate()
                            .listener(new ZoomImageLoadListener(this))
                            .into(photoView);
                } else {
                    // Without a file URI there is nothing to load, so the dialog is closed at
                    // once.
                    super.dismiss();
                }
            }
            // The attacher adds zoom gestures to the PhotoView, and its tap listener closes the
            // dialog.
            attacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);
            attacher.setOnPhotoTapListener(new ZoomTapListener(this));
        } else {
            dialog = new Dialog(getActivity(), getTheme());
        }
        return dialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Visibility is always written; the other values are written only when set, which matches
        // the containsKey checks in onCreate.
        outState.putInt("ImageZoomFragment.toolBarVisibility", this.toolBarVisibility);
        if (bitmap != null) {
            outState.putParcelable("ImageZoomFragment.bitmap", bitmap);
        }
        if (fileUri != null) {
            outState.putParcelable("ImageZoomFragment.fileUri", fileUri);
        }
        if (contentUri != null) {
            outState.putParcelable("ImageZoomFragment.contentUri", contentUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Window animations are set here, once the dialog and its window exist.
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }

    @Override
    public final void onDestroyView() {
        // Only a retained fragment's dialog gets its dismiss message cleared before the view is
        // torn down.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
