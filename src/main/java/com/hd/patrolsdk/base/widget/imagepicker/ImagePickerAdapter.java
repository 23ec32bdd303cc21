/*
 * Shows ImagePickerItem entries as picker thumbnails. An add-toggle entry shows empty-slot views
 * and reports onAdd, while other entries load their path through Glide and report onDelete from a
 * delete button. The caller's list is stored without copying, reordered in place by onItemMove
 * during drags, and shortened by remove.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.logger.BHLog;

import java.util.Collections;
import java.util.List;

/**
 * 功能说明 : 图片视图的适配器
 * 适用场景 : 所有想要表明: 列表滚动 & 点击 & 删除 & 排序 的图片列表
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImagePickerViewHolder> implements IImagePickerOperation{

    private static final String TAG = "ImagePickerAdapter";
    /**
     * May be null, which getItemCount treats as empty; because the caller's list is shared,
     * changes made by either side are seen by the other.
     */
    private List<ImagePickerItem> pickerItems;
    private OnPickerItemClickListener onItemClickListener;

    public ImagePickerAdapter(List<ImagePickerItem> pickerItems) {
        this.pickerItems = pickerItems;
    }

    @Override
    public ImagePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cast to Activity to get its inflater, so any other context type
        // throws ClassCastException.
        return new ImagePickerViewHolder( ((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.layout_image_picker_item, parent, false) );
    }

    @Override
    public void onBindViewHolder(final ImagePickerViewHolder holder, final int position) {
        final ImagePickerItem pickerItem = pickerItems.get(position);
        BHLog.d(TAG, "onBindViewHolder>>>,position="+position+",pickerItem="+pickerItem.mAddToggle+",path="+pickerItem.mPath);

        // Each branch sets every visibility, because a recycled holder still carries the previous
        // entry's state.
        if (pickerItem.mAddToggle) {

            holder.icon.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.ivNoPhoto.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.VISIBLE);

            // The listener field is read at tap time, so a listener set or removed after binding
            // still takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAdd();
                    }
                }
            });

        } else {

            String path = pickerItem.mPath;

            holder.ivNoPhoto.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            //delete
            holder.delete.setVisibility(View.VISIBLE);

            //load pic
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_thumbnail_loading)
                    .fallback(R.drawable.ic_thumbnail_none)
                    .error(R.drawable.ic_thumbnail_none)
                    .transform(new BitmapTransformation[]{new GlideRoundCornersTransform(4.0f, 0)})
                    .into(holder.icon);

            // This reads the holder's current adapter position at click time, so it stays correct
            // after a move without rebinding.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // NO_POSITION means the holder no longer maps to an adapter item, for example
                    // after its item was removed, so the tap is dropped instead of reporting a
                    // stale index.
                    if (onItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onDelete(currentPosition);
                    }
                }
            });
            // An empty listener overwrites any onAdd listener this holder kept from an earlier
            // add-toggle binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return pickerItems == null ? 0 : pickerItems.size();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onItemDelete(int position) {
        return false;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Both indexes must be in range or List.get throws first; the null check only catches null
        // entries stored in the list.
        ImagePickerItem fromItem = pickerItems.get(fromPosition);
        ImagePickerItem toItem = pickerItems.get(toPosition);

        if (fromItem == null || toItem == null){
            return false;
        }

        // Neighbour swaps shift every item in between by one, as if the item were removed and
        // reinserted. Example: moving 0 to 2 in [A, B, C] gives [B, A, C], then [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(pickerItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(pickerItems, i, i - 1);
            }
        }

        // The list already reflects the move, so one move notice is enough for RecyclerView to
        // animate it.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void remove(int position) {
        // Positions outside 0 to size minus one, including NO_POSITION, are ignored.
        if (position < 0 || position >= getItemCount()) return;
        pickerItems.remove(position);
        notifyItemRangeRemoved(position, 1);

        notifyDataSetChanged();
    }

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

    public void setItemClickListener(OnPickerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the listener so later taps on add or delete do nothing.
     */
    public void removeItemClickListener() {
        this.onItemClickListener = null;
    }

    /**
     * onDelete only reports the position; the adapter does not remove the item itself, so the
     * receiver must call remove.
     */
    public interface OnPickerItemClickListener {
        void onAdd();
        void onDelete(int position);
    }
}
