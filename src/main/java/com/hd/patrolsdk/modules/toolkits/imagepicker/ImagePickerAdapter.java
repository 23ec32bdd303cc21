/*
 * Shows ImagePickerItem entries in a RecyclerView, each either an add tile or a loaded image with
 * a delete button. The adapter keeps the caller's list reference and reorders or shrinks it in
 * place, so the caller sees every change. Clicks go out through OnPickerItemClickListener: the add
 * tile calls onAdd and the delete button calls onDelete, while the actual removal happens only
 * when remove is called. Drag reordering arrives through onItemMove, the IImagePickerOperation
 * method that ImageItemTouchCallback calls.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;

import java.util.Collections;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImagePickerViewHolder> implements IImagePickerOperation {
    private static final String TAG = "ImagePickerAdapter";
    private List<ImagePickerItem> pickerItems;
    private OnPickerItemClickListener onItemClickListener;

    public ImagePickerAdapter(List<ImagePickerItem> pickerItems) {
        this.pickerItems = pickerItems;
    }

    @Override
    public ImagePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context must be an Activity, because it is cast to get the layout inflater.
        Activity activity = (Activity) parent.getContext();
        View itemView = activity.getLayoutInflater().inflate(R.layout.layout_image_picker_item, parent, false);
        return new ImagePickerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImagePickerViewHolder holder, final int position) {

        ImagePickerItem item = pickerItems.get(position);
        // Both branches set the visibility of all five views and replace the item click listener,
        // because a recycled holder may still carry the other branch's state.
        if (item.mAddToggle) {
            holder.icon.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.ivNoPhoto.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)onItemClickListener.onAdd();
                }
            });
        }
        else{
            String mPath = item.mPath;
            holder.ivNoPhoto.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            //图片显示
            Glide.with(holder.icon.getContext()).load(mPath)
                    .centerCrop()
                    .placeholder(R.drawable.ic_function_loading)
                    .fallback(R.drawable.ic_function_loading)
                    .error(R.drawable.ic_function_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new GlideRoundCornersTransform(4.0F, 0)})
                    .into(holder.icon);

            // Reports the holder's current adapter position at click time.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder no longer bound to a row reports NO_POSITION, and that click is
                    // dropped.
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION)onItemClickListener.onDelete(pos);
                }
            });
            // This empty listener replaces any onAdd listener a recycled add tile may have left on
            // the item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.pickerItems == null ? 0 : this.pickerItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both slots must be non-null; otherwise nothing moves and false is returned.
        if (this.pickerItems.get(fromPosition) != null && this.pickerItems.get(toPosition) != null) {
            // Adjacent swaps shift the items in between by one place. Moving 0 to 3 swaps (0,1),
            // (1,2) and (2,3), so the dragged item lands at 3 and the items formerly at 1 to 3
            // move to 0 to 2.
            if (fromPosition < toPosition) {
                int i = fromPosition;

                while (true) {
                    if (i >= toPosition) {
                        break;
                    }

                    Collections.swap(this.pickerItems, i, i + 1);
                    ++i;
                }
            } else {
                for (int i = fromPosition; i > toPosition; --i) {
                    Collections.swap(this.pickerItems, i, i - 1);
                }
            }

            // One moved-item notice matches the net effect of the swaps: a single item relocated
            // and the others shifted by one.
            this.notifyItemMoved(fromPosition, toPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onItemDelete(int position) {
        return false;
    }

    @Override
    public void onItemClick(int position) {

    }

    public void remove(int pos) {
        // Positions outside the list are ignored.
        if (pos >= 0 && pos < this.getItemCount()) {
            this.pickerItems.remove(pos);
            this.notifyItemRangeRemoved(pos, 1);
            // After the removal notice, notifyDataSetChanged rebinds every row so each view shows
            // its shifted contents.
            this.notifyDataSetChanged();
        }

    }

    public void setItemClickListener(OnPickerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * With no listener, the null checks in the click handlers make add and delete clicks do
     * nothing.
     */
    public void removeItemClickListener() {
        this.onItemClickListener = null;
    }

    /**
     * Looks up the five child views once per inflated item layout, so binding does not search the
     * view tree again.
     */
    public static class ImagePickerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView delete;
        ImageView ivNoPhoto;
        ImageView ivAdd;
        TextView tvAdd;

        public ImagePickerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            ivNoPhoto = (ImageView) itemView.findViewById(R.id.iv_no_photo);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }

    /**
     * onDelete receives the holder's adapter position at click time; onAdd fires from the add
     * tile.
     */
    public interface OnPickerItemClickListener {

        void onDelete(int position);

        void onAdd();

    }
}
