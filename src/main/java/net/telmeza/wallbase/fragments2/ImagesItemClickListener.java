/*
 * Opens ImageDetailsActivity for a tapped cell of a FavoriteFragment grid. The Image at that
 * position in the fragment's adapter becomes an intent extra, and its page URL becomes the intent
 * data. The bitmap already loaded in the cell is passed on through
 * WallbaseApplication.setSharedBitmap. The activity is then launched with a transition that
 * depends on the API level.
 */
package net.telmeza.wallbase.fragments2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ItemClickListener;
import net.telmeza.wallbase.models.Image;

final class ImagesItemClickListener implements ItemClickListener {

    private FavoriteFragment fragment;

    ImagesItemClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        Image item = fragment.adapter.getImage(position);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(item.getImagePageUrl()),
                view.getContext(),
                ImageDetailsActivity.class);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb_image_view);
        intent.putExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image", item);
        Bitmap bitmap = null;
        // The bitmap is found either as the thumbnail's drawable itself or as layer 1 of a
        // TransitionDrawable while Glide crossfades. Any other case, including a missing thumbnail
        // view, shares null.
        if (thumb != null && thumb.getDrawable() != null && thumb.getDrawable() instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) thumb.getDrawable()).getBitmap();
        } else if (thumb != null && thumb.getDrawable() != null && thumb.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) thumb.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) ((TransitionDrawable) thumb.getDrawable()).getDrawable(1)).getBitmap();
        }
        // Runs whether or not a bitmap was found, so null can be passed here.
        WallbaseApplication.setSharedBitmap(bitmap);
        // Lollipop and later use a shared-element transition keyed by the thumbnail view and the
        // transition name. Jelly Bean scales up from the cell's drawing cache. Below that, the
        // fragment starts the activity with no options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = fragment.getString(R.string.transition_image_details);
            android.support.v4.app.ActivityOptionsCompat options =
                    android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(),
                            android.support.v4.util.Pair.create(view.findViewById(R.id.thumb_image_view), transitionName));
            android.support.v4.app.ActivityCompat.startActivityForResult(fragment.getActivity(), intent, 13134, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.buildDrawingCache(true);
            Bundle bundle = ActivityOptions.makeThumbnailScaleUpAnimation(view,
                    view.getDrawingCache(true), 0, 0).toBundle();
            fragment.getActivity().startActivityForResult(intent, 25380, bundle);
        } else {
            fragment.startActivityForResult(intent, 25380);
        }
    }
}
