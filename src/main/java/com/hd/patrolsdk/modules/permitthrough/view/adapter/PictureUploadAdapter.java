/*
 * Shows image or video paths chosen for upload, each with a delete button, up to a slot limit
 * passed in. Deleting drops the entry from the data and reports its index to the listener. Tapping
 * opens the video player in video mode and the picture viewer otherwise. setItemEnable turns off
 * both actions.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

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

public class PictureUploadAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    private boolean itemEnable = true;
    private boolean isHasVideo;
    private onItemClickInterface listen;
    private final int MAX_SIZE;

    public PictureUploadAdapter(int layoutResId, List<String> data, int maxSize) {
        super(layoutResId, data);
        MAX_SIZE = maxSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int adapterPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
        int listSize = getData().size();
        TextView deleteBtn = (TextView) helper.getView(R.id.delete_btn);
        ImageView imageView = (ImageView) helper.getView(R.id.upload_image);
        // 位置到达上限，或有视频时的最后一项，不显示图片和删除按钮
        if (adapterPosition == MAX_SIZE || (isHasVideo && adapterPosition == listSize-1)) {
            // With a MAX_SIZE of 3, the entry at index 3 is left blank with no delete button. In
            // video mode, the last entry is blanked the same way.
            deleteBtn.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        } else {
            // The disk cache is bypassed, so each bind reads the image from its source again.
            Glide.with(mContext)
                    .load(item)
                    .centerCrop()
                    .error(R.drawable.ic_pic_small)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        // 监听删除图片按钮
        helper.setOnClickListener(R.id.delete_btn, (View v) -> {
            if (!itemEnable) {
                return;
            }
            // adapterPosition was captured when the row was bound. The range notify rebinds the
            // following rows, so their captured indices move down by one.
            getData().remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, getData().size() - adapterPosition);
            // setListen must have been called before a delete tap arrives here. The listener gets
            // the removed index after the data and views are updated.
            listen.remove(adapterPosition);
        });
        // 监听点击播放视频或查看图片事件
        helper.itemView.setOnClickListener((View v) -> {
            if (!itemEnable) {
                return;
            }
            if (isHasVideo) {
                VideoPlayActivity.startActivity(mContext, item);
            } else {
                ViewPictureActivity.startActivity(mContext, getData(), adapterPosition);
            }
        });
        // Besides the early returns in both click handlers, the row view itself is also marked
        // disabled.
        helper.itemView.setEnabled(itemEnable);

    }

    public void setHasVideo(boolean hasVideo) {
        isHasVideo = hasVideo;
    }

    public void setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public boolean isHasVideo() {
        return isHasVideo;
    }

    public interface onItemClickInterface {
        void uploadImage();
        void remove(int position);
    }
}
