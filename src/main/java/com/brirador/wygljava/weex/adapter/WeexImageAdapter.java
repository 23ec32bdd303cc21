/*
 * Hands an image address and its target view to the shared ImageLoader instance, which loads the
 * image and shows it.
 */
package com.brirador.wygljava.weex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image adapter of the Weex engine: a page's images through the app's ImageLoader.
 */
public class WeexImageAdapter {
    private final Context mContext;

    public WeexImageAdapter(Context context) {
        mContext = context;
    }

    public void setImage(String url, ImageView view) {
        // A missing view or url returns here without reaching the loader.
        if (view == null || url == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view);
    }
}
