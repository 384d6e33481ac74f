/*
 * Opens the image details screen when a grid item is tapped. onItemClick takes the Image at the
 * tapped position from the owner fragment's adapter and builds an explicit ACTION_VIEW intent that
 * carries the image page URL and the Image. It hands the thumbnail bitmap to WallbaseApplication,
 * then starts the activity for a result with the richest transition the running API level allows.
 */
package net.telmeza.wallbase.fragments2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ItemClickListener;
import net.telmeza.wallbase.models.Image;

final class GridItemClickListener implements ItemClickListener {

    private GridFragment owner;

    GridItemClickListener(GridFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, int position) {
        Image image = owner.adapter.getImage(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(image.getImagePageUrl()),
                view.getContext(), ImageDetailsActivity.class);

        ImageView imageView = (ImageView) view.findViewById(R.id.thumb_image_view);
        intent.putExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image", image);
        // The bitmap comes straight from a GlideBitmapDrawable, or from layer index 1 when the
        // drawable is a TransitionDrawable holding one there; any other drawable, or no thumb
        // view, gives null.
        Bitmap imageThumb = (imageView != null && imageView.getDrawable() != null &&
                imageView.getDrawable() instanceof GlideBitmapDrawable) ?
                ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap() :
                (imageView != null && imageView.getDrawable() != null &&
                        imageView.getDrawable() instanceof TransitionDrawable &&
                        ((TransitionDrawable) imageView.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable) ?
                        ((GlideBitmapDrawable) ((TransitionDrawable)
                                imageView.getDrawable()).getDrawable(1)).getBitmap() : null;
        // The thumbnail travels through WallbaseApplication, not the intent extras, and null is
        // passed when no Glide bitmap was found.
        WallbaseApplication.setSharedBitmap(imageThumb);

        // API 21 and up get a shared-element transition keyed on the thumbnail view and the
        // transition name string; since the activity starts it, the result goes to the activity.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = owner.getString(R.string.transition_image_details);
            ActivityOptionsCompat sceneOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(owner.getActivity(),
                    Pair.create(view.findViewById(R.id.thumb_image_view), transitionName));
            ActivityCompat.startActivityForResult(owner.getActivity(), intent,
                    13134, sceneOptions.toBundle());
        } else if (Build.VERSION.SDK_INT >= 16) {
            // API 16 to 20 scale up from a snapshot of the whole item view, starting at its
            // top-left corner (0, 0).
            view.buildDrawingCache(true);
            Bundle bundle = ActivityOptions.makeThumbnailScaleUpAnimation(view,
                    view.getDrawingCache(true), 0, 0).toBundle();
            owner.getActivity().startActivityForResult(intent, 25380, bundle);
        } else {
            // Below API 16 no animation options are used, and the fragment itself starts the
            // activity.
            owner.startActivityForResult(intent, 25380);
        }
    }
}
