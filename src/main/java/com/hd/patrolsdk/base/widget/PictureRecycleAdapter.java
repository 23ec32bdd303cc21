/*
 * Builds a row of fixed-size thumbnails directly into a LinearLayout. Each notifyDataSetChanged
 * clears the container and adds one tile per local file path, each with a delete mark, then an add
 * tile while there is room. The listener is read at click time, so it can be set after
 * construction. A changed list or video flag shows only after notifyDataSetChanged runs again.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Fills a row with the chosen pictures (or the one video), each with a delete mark, and an add
 * tile while fewer than maxCount are chosen.
 */
public class PictureRecycleAdapter {
    private final LinearLayout mContainer;
    private final List<String> mUrls;
    private final int mMaxCount;
    private boolean mHasVideo;
    /**
     * May stay null; taps are then ignored.
     */
    private onItemClickInterface mListener;

    public interface onItemClickInterface {
        /** 点击添加 */
        void uploadImage();

        /** 删除第 position 个 */
        void remove(int position);
    }

    public PictureRecycleAdapter(LinearLayout container, List<String> urls, int maxCount) {
        this.mContainer = container;
        this.mUrls = urls;
        this.mMaxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setListen(onItemClickInterface listener) {
        this.mListener = listener;
    }

    public void setHasVideo(boolean hasVideo) {
        this.mHasVideo = hasVideo;
    }

    public void notifyDataSetChanged() {
        Context context = mContainer.getContext();
        // Tiles are 80 dp square with a tenth of that as margin: at density 2 a tile is 160 px,
        // the margin 16 px and the delete mark 40 px.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        int margin = size / 10;
        mContainer.removeAllViews();
        // 视频只能单独上传, 有视频时只显示视频
        int count = mHasVideo ? Math.min(1, mUrls.size()) : mUrls.size();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each delete mark reports its own index.
            final int position = i;
            FrameLayout item = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(size, size));
            Glide.with(context).load(new File(mUrls.get(i))).centerCrop().into(image);
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.remove(position);
                }
            });
            item.addView(delete, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            addItem(item, size, margin);
        }
        // The add tile shows while there are fewer paths than mMaxCount and no video: with
        // maxCount 3 it appears for two paths but not for three.
        if (!mHasVideo && mUrls.size() < mMaxCount) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(30);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.uploadImage();
                }
            });
            addItem(add, size, margin);
        }
    }

    private void addItem(android.view.View view, int size, int margin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        mContainer.addView(view, lp);
    }
}
