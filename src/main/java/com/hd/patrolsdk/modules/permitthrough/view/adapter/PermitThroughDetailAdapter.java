/*
 * Loads each image string in the list into its row through Glide. Tapping an image opens the
 * picture viewer on the whole data list, starting at the tapped item.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;

import java.util.List;

public class PermitThroughDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PermitThroughDetailAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Subtracting the header count turns the holder position into an index into getData().
        // With one header, holder position 3 maps to data index 2.
        int adapterPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
        ImageView imageView = (ImageView) helper.getView(R.id.image);
        // Images are center-cropped and fall back to a small placeholder on error. The disk cache
        // keeps the transformed result.
        Glide.with(mContext)
                .load(item)
                .centerCrop()
                .error(R.drawable.ic_pic_small)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        imageView.setOnClickListener((View v) -> {
            ViewPictureActivity.startActivity(mContext, getData(), adapterPosition);
        });
    }
}
