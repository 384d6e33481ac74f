/*
 * Opens the details screen for a tapped grid item. The Image at the tapped position comes from the
 * LatestFragment adapter. It is sent as a VIEW intent on its page URL, aimed at
 * ImageDetailsActivity, with the Image as an extra. The thumbnail's bitmap, which may be null, is
 * passed through the application class. The start animation then depends on the API level: a
 * shared element transition from Lollipop, a thumbnail scale-up from Jelly Bean, and a plain start
 * below that.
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
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ItemClickListener;
import net.telmeza.wallbase.models.Image;

final class ImageClickListener implements ItemClickListener {
	/**
	 * The fragment whose adapter, activity and resources the listener reads on each click.
	 */
	private LatestFragment grid;
	
	ImageClickListener(LatestFragment gridRef) {
		this.grid = gridRef;
	}
	
	@Override
	public final void onItemClick(View view, int position) {
		Image imageItem = grid.adapter.getImage(position);
		Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse(imageItem.getImagePageUrl()), view.getContext(), ImageDetailsActivity.class);
		ImageView gridImage = (ImageView)view.findViewById(R.id.thumb_image_view);
		
		// Stash the image item
		intent.putExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image", imageItem);
		// Stash reference to thumb drawable
		Bitmap bitmap = null;
		// A GlideBitmapDrawable is drawn directly; a TransitionDrawable means a crossfade whose
		// layer 1 holds the loaded bitmap. Any other drawable leaves the bitmap null.
		if (gridImage != null && gridImage.getDrawable() != null &&
					gridImage.getDrawable() instanceof GlideBitmapDrawable
		) {
			bitmap = ((GlideBitmapDrawable)gridImage.getDrawable()).getBitmap();
		}
		else if (gridImage != null && gridImage.getDrawable() != null &&
					gridImage.getDrawable() instanceof TransitionDrawable &&
					((TransitionDrawable)gridImage.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable
		) {
			bitmap = ((GlideBitmapDrawable)((TransitionDrawable)gridImage.getDrawable())
  							.getDrawable(1)).getBitmap();
		}
		
		// The bitmap is published through the application class, not the intent, before the
		// details activity is started.
		WallbaseApplication.setSharedBitmap(bitmap);
		
		// For the thumbnail to animate, the target screen must use the same transition name for
		// its shared element.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String transitionName = grid.getString(R.string.transition_image_details);
			ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(grid.getActivity(),
				Pair.create(view.findViewById(R.id.thumb_image_view), transitionName)
			);
			ActivityCompat.startActivityForResult(grid.getActivity(), intent, 13134, compat.toBundle());
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.buildDrawingCache(true);
			ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(
				view, view.getDrawingCache(true), 0, 0
			);
			Bundle bundle = options.toBundle();
			grid.getActivity().startActivityForResult(intent, 25380, bundle);
		}
		else {
			// Started from the fragment, so the result goes to the fragment's onActivityResult;
			// the two branches above start from the activity.
			grid.startActivityForResult(intent, 25380);
		}
	}
}
