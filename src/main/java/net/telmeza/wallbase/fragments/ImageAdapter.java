/*
 * Binds web search results to a RecyclerView grid. Each bind loads the thumbnail with Glide, sizes
 * the cell from itemWidth, marks the save button from the filters map and reports its position to
 * the NearEndListener, so the owner can page in more. Taps go through the ViewHolder to the item
 * click listener, or, for the save button, to the RefreshListener. The images list is shared with
 * the caller, who may append to it and notify ranges.
 */
package net.telmeza.wallbase.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.models.Image;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thumbnails of a web grid with their resolution and a save button; images whose id is in the
 * filters (the saved files) show the button as saved.
 */
public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private ArrayList<Image> images;
    private int itemWidth;
    /**
     * Keyed by image id; until setFilters is called it is null and every button shows as unsaved.
     */
    private HashMap filters;
    private NearEndListener nearEndListener;
    private ItemClickListener itemClickListener;
    private RefreshListener refreshListener;

    /**
     * The list is kept, not copied, so getImages returns the same object the owner passed in.
     */
    public ImageAdapter(ArrayList images, int itemWidth) {
        this.images = images;
        this.itemWidth = itemWidth;
    }

    public final ArrayList<Image> getImages() {
        return images;
    }

    public final Image getImage(int position) {
        return images.get(position);
    }

    public final void setItemWidth(int itemWidth) {
        // Skipping an equal width avoids a full rebind when the size has not changed.
        if (this.itemWidth != itemWidth) {
            this.itemWidth = itemWidth;
            notifyDataSetChanged();
        }
    }

    public final void setFilters(HashMap filters) {
        this.filters = filters;
    }

    /**
     * Redraws every item, so the save buttons follow the current filters.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void setNearEndListener(NearEndListener nearEndListener) {
        this.nearEndListener = nearEndListener;
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_grid_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        Image image = images.get(position);
        // A width of 0 leaves the inflated layout height as it is; a width of 300 gives a height
        // of 200.
        if (itemWidth > 0) {
            // Thumbnails are 3:2, so the height follows the width.
            holder.itemView.getLayoutParams().height = itemWidth * 2 / 3;
        }
        Glide.with(holder.thumb.getContext()).load(image.getThumbUrl()).into(holder.thumb);
        holder.resolution.setText(image.getResolution());
        // A saved image gets a disabled button, so its taps never reach onImageSave.
        boolean saved = filters != null && filters.containsKey(image.getImageId());
        holder.save.setEnabled(!saved);
        holder.save.setImageResource(saved ? R.drawable.ic_action_saved : R.drawable.ic_action_save);
        // Called on every bind, so the listener itself must decide when a position is near enough
        // to the end and must guard against repeat loads.
        if (nearEndListener != null) {
            nearEndListener.onNearEnd(position);
        }
    }

    /**
     * Listens on both the whole item and its save button, and tells them apart in onClick.
     */
    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        final TextView resolution;
        final ImageButton save;

        ViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb_image_view);
            resolution = (TextView) view.findViewById(R.id.thumb_resolution);
            save = (ImageButton) view.findViewById(R.id.thumb_save_button);
            view.setOnClickListener(this);
            save.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes while the holder's item is being removed or the adapter has
            // pending updates; without this check images.get would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view == save) {
                if (refreshListener != null) {
                    refreshListener.onImageSave(images.get(position));
                }
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        }
    }
}
