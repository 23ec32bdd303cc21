/*
 * Shows audit images in a grid, loading each imageUrl with Glide center-cropped, with rounded
 * corners and ic_pic_small on error. When spanCount is two or more, convert pins the first
 * column's image to the left edge of its cell and the last column's to the right. A tap anywhere
 * on a row passes its ImageView and ImageDesc to the listener set through setListen, if there is
 * one.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.restful.model.check.list.AuditResponse;

import java.util.List;

public class PicAdapter extends SingleAdapter<AuditResponse.Data.ImageDesc> {
    private int spanCount = 0;

    private onItemClickInterface listen;


    public PicAdapter(int layoutId, int spanCount, List<AuditResponse.Data.ImageDesc> datas) {
        super(layoutId, datas);
        this.spanCount = spanCount;
    }

    @Override
    public void convert(int position, final AuditResponse.Data.ImageDesc imageDesc, BaseViewHolder holder) {
        final ImageView iv = holder.getView(R.id.iv_pic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();

        // The column is position % spanCount. With spanCount 3, positions 0, 3 and 6 align left,
        // 2, 5 and 8 align right, and the middle column is not changed. A span of 0 would divide
        // by zero and a span of 1 has no edges, so both skip this step.
        if (spanCount != 0 && spanCount != 1) {
            if (position % spanCount == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (position % spanCount == spanCount - 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            iv.setLayoutParams(layoutParams);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClick(iv, imageDesc);
                }
            }
        });
        Glide.with(iv.getContext()).load(imageDesc.imageUrl).transform(new GlideRoundCornersTransform(0.92f)).error(R.drawable.ic_pic_small).centerCrop().into(iv);

    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void onClick(ImageView iv, AuditResponse.Data.ImageDesc imageDesc);
    }
}
