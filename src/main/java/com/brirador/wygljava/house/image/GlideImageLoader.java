/*
 * Collects the settings for one image load through chained setters and passes them to Glide when
 * request() runs. Each setter stores its value and returns this. request() picks a RequestManager
 * from whichever source the constructor received, checks that a URL and a target view are set,
 * applies the optional error image, placeholder and disk cache choice, and then starts loading
 * into the ImageView. Nothing is loaded until request() is called.
 */
package com.brirador.wygljava.house.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader implements ILoader{
    private String mUrl;
    private ImageView mImageView;
    /**
     * -1 means "not set", so request() calls error() or placeholder() only after onError() or
     * placeholder() has set a value.
     */
    private int mErrorId = -1;
    private int mPlaceholderId = -1;
    private boolean mDiskCache;
    private Context mContext;
    private View mView;
    private Fragment mFragment;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    public GlideImageLoader(View view) {
        mView = view;
    }

    public GlideImageLoader(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public ILoader url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public ILoader onError(int resId) {
        mErrorId = resId;
        return this;
    }

    @Override
    public ILoader placeholder(int resId) {
        mPlaceholderId = resId;
        return this;
    }

    @Override
    public ILoader diskCache() {
        mDiskCache = true;
        return this;
    }

    @Override
    public ILoader into(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    @Override
    public void request() {
        // Each constructor sets exactly one source. They are checked in the order context,
        // fragment, view.
        RequestManager requestManager = null;
        if (mContext != null) {
            requestManager = Glide.with(mContext);
        } else if (mFragment != null) {
            requestManager = Glide.with(mFragment);
        } else if (mView != null) {
            requestManager = Glide.with(mView.getContext());
        }

        // This throws when no source exists, when the URL is null or empty, or when into() was
        // never called.
        if (requestManager == null || TextUtils.isEmpty(mUrl) || mImageView == null) {
            throw new RuntimeException("图片加载参数未设置");
        }

        DrawableTypeRequest<String> drawableTypeRequest = requestManager.load(mUrl);

        if (mErrorId != -1) {
            drawableTypeRequest.error(mErrorId);
        }

        if (mPlaceholderId != -1) {
            drawableTypeRequest.placeholder(mPlaceholderId);
        }

        // Caching is off by default: DiskCacheStrategy.NONE is used unless diskCache() was called,
        // which switches to ALL.
        drawableTypeRequest.diskCacheStrategy(mDiskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).into(mImageView);
    }
}
