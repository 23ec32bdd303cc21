/*
 * Binds image paths into grid cells with Glide, a delete button and a tap to preview. The cell at
 * position MAX_SIZE, and the last cell when isHasVideo is set, is drawn blank with no delete
 * button. Delete removes the path from getData(), notifies the view, then calls listen.remove. A
 * tap opens VideoPlayActivity for video or ViewPictureActivity with the whole list and the
 * position.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.view.activity.VideoPlayActivity;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;

import java.util.List;

public class CarListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean itemEnable = true;
    private final int MAX_SIZE;
    private boolean isHasVideo;
    private onItemClickInterface listen;

    public CarListAdapter(@LayoutRes int layoutResId, List<String> data, int maxSize) {
        super(layoutResId, data);
        this.MAX_SIZE = maxSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Header rows are subtracted so that position indexes getData(); with one header, adapter
        // position 3 becomes data index 2.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        int size = getData().size();
        TextView deleteBtn = helper.getView(R.id.delete_btn);
        ImageView imageBtn = helper.getView(R.id.upload_image);
        // With MAX_SIZE 2, data index 2 is drawn blank.
        if (position == MAX_SIZE || (isHasVideo && position == size - 1)) {
            deleteBtn.setVisibility(View.GONE);
            imageBtn.setImageDrawable(null);
        } else {
            Glide.with(mContext)
                    .load(item)
                    .centerCrop()
                    .error(R.drawable.ic_pic_small)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageBtn);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        // position is captured at bind time. notifyItemRangeChanged rebinds the later cells so
        // their captured positions shift down; for example, removing index 0 of 3 rebinds range
        // (0, 2). listen is called with no null check, so setListen must be called before any
        // delete click.
        helper.setOnClickListener(R.id.delete_btn, view -> {
            if (itemEnable) {
                getData().remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getData().size() - position);
                listen.remove(position);
            }
        });
        helper.itemView.setOnClickListener(view -> {
            if (itemEnable) {
                if (isHasVideo) {
                    VideoPlayActivity.startActivity(mContext, item);
                } else {
                    // The full data list and the tapped index are passed so the viewer can open on
                    // that picture.
                    ViewPictureActivity.startActivity(mContext, getData(), position);
                }
            }
        });
        helper.itemView.setEnabled(itemEnable);
    }

    public void setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
    }

    public void setHasVideo(boolean hasVideo) {
        isHasVideo = hasVideo;
    }

    public boolean isHasVideo() {
        return isHasVideo;
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void remove(int position);

        void uploadImage();
    }
}
