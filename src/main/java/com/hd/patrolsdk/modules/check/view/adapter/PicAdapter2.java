/*
 * Works like PicAdapter but over plain URL strings. Each url is loaded with Glide center-cropped,
 * with rounded corners and ic_pic_small on error. Edge columns are aligned left or right when
 * spanCount is at least two. A row tap passes the ImageView and its url to the listener from
 * setListen, if one is set.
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

import java.util.List;

/**
 * 图片列表展示
 */
public class PicAdapter2 extends SingleAdapter<String> {
    private int spanCount = 0;

    private onItemClickInterface listen;


    public PicAdapter2(int layoutId, int spanCount, List<String> datas) {
        super(layoutId, datas);
        this.spanCount = spanCount;
    }

    @Override
    public void convert(int position, final String url, BaseViewHolder holder) {
        final ImageView iv = holder.getView(R.id.iv_pic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();

        // With spanCount 4, position 5 is column 1 and is left as it is, while position 7 is
        // column 3 and aligns right. A span of 0 is excluded because the modulo would divide by
        // zero.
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
                    listen.onClick(iv, url);
                }
            }
        });
        Glide.with(iv.getContext()).load(url).transform(new GlideRoundCornersTransform(0.92f)).error(R.drawable.ic_pic_small).centerCrop().into(iv);

    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void onClick(ImageView iv, String url);
    }
}
