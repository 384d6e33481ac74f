/*
 * Shows saved images as square thumbnails from a list of content Uris and tracks a multi-selection
 * in a SparseBooleanArrayParcelable keyed by adapter position. Taps and long presses go to an
 * ItemListener, which drives the selection through toggleSelection and clearSelections. Each bind
 * shows or hides the selected overlay from that array. The selection object can be handed in and
 * read back with getSelectedItems.
 */
package net.telmeza.wallbase.fragments;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.util.SparseBooleanArrayParcelable;

import java.util.ArrayList;

/**
 * Thumbnails of the saved images by their content URIs, with a multi-selection kept by position.
 */
public final class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    /**
     * Receives taps and long presses on a saved image.
     */
    public interface ItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * A raw list; each element is cast to Uri at bind time, so any other type fails there.
     */
    private ArrayList uris;
    private int itemWidth;
    private SparseBooleanArrayParcelable selectedItems;
    private ItemListener itemListener;

    public ImageGridAdapter(ArrayList uris, int itemWidth, SparseBooleanArrayParcelable selectedItems) {
        this.uris = uris;
        this.itemWidth = itemWidth;
        // A null selection starts empty, so later calls never meet a null array.
        this.selectedItems = selectedItems != null ? selectedItems : new SparseBooleanArrayParcelable();
    }

    public final ArrayList getUris() {
        return uris;
    }

    /**
     * Sends no notification, so the caller must notify after swapping the list; selection keys
     * stay tied to the old positions.
     */
    public final void setUris(ArrayList uris) {
        this.uris = uris;
    }

    public final void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Entries toggled off stay in the array as false, so only the true ones count.
     */
    public final int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    public final SparseBooleanArrayParcelable getSelectedItems() {
        return selectedItems;
    }

    public final void toggleSelection(int position) {
        // A missing key reads as false, so position 7 becomes true on its first toggle and false
        // on its second; only that row is rebound.
        selectedItems.put(position, !selectedItems.get(position));
        notifyItemChanged(position);
    }

    public final void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return uris.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_saved_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        if (itemWidth > 0) {
            // Cells are square, with the height equal to itemWidth; at 0 the inflated height
            // stays.
            holder.itemView.getLayoutParams().height = itemWidth;
        }
        Glide.with(holder.thumb.getContext()).load((Uri) uris.get(position)).centerCrop().into(holder.thumb);
        holder.selected.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        final ImageView thumb;
        final View selected;

        ViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.saved_image_view);
            selected = view.findViewById(R.id.saved_image_selected);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemListener.onItemLongClick(view, getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it, even when no
            // listener is set.
            return true;
        }
    }
}
