/*
 * Shows one ImageView per URL: each view is created once, given an 80dp height and center crop,
 * and loaded through ImageLoader with disk caching. A tap sends a copy of all URLs and the tapped
 * position to BigImageActivity.
 */
package com.brirador.wygljava.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.wygljava.house.BigImageActivity;
import com.brirador.wygljava.house.image.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo wall of a problem: square thumbnails in a grid; a tap opens the photos full screen at the
 * tapped one.
 */
public class NinePhotoLayoutAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mUrlList;

    public NinePhotoLayoutAdapter(Context context, List<String> urlList) {
        mContext = context;
        // A null list becomes empty, giving a count of 0. Any other list is kept by reference, so
        // the caller's later changes show once the adapter is notified.
        mUrlList = urlList == null ? new ArrayList<String>() : urlList;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public String getItem(int position) {
        return mUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes that recycled views came from this adapter and are therefore
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 80)));
        }
        // The image is requested on every bind, so a recycled view loads its new URL.
        ImageLoader.with(mContext).url(mUrlList.get(position)).diskCache().into(imageView).request();
        // The listener is set again on every bind, so a recycled view opens at its current
        // `position`.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BigImageActivity.class);
                // A new ArrayList gives the full-screen activity a Serializable copy of the URLs,
                // not the adapter's own list.
                intent.putExtra(BigImageActivity.EXTRA_URL_LIST, (Serializable) new ArrayList<>(mUrlList));
                intent.putExtra(BigImageActivity.EXTRA_CURR_PAGE, position);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }
}
