/*
 * Entry point for image loading that wraps a GlideImageLoader and forwards every builder call to
 * it. The static with() overloads choose a constructor by argument type. Because the inner loader
 * returns itself, every call after the first in a chain runs directly on the GlideImageLoader
 * instead of this wrapper.
 */
package com.brirador.wygljava.house.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

public class ImageLoader implements ILoader {
    private ILoader mLoader;

    private ImageLoader(Context context) {
        mLoader = new GlideImageLoader(context);
    }

    public ImageLoader(Fragment fragment) {
        mLoader = new GlideImageLoader(fragment);
    }

    public ImageLoader(View view) {
        mLoader = new GlideImageLoader(view);
    }

    public static ILoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ILoader with(Activity activity) {
        // An Activity is a Context, so it goes to the private Context constructor and is passed to
        // Glide.with(Context).
        return new ImageLoader(activity);
    }

    public static ILoader with(Fragment fragment) {
        return new ImageLoader(fragment);
    }

    public static ILoader with(View view) {
        return new ImageLoader(view);
    }

    @Override
    public ILoader url(String url) {
        // This returns the inner loader rather than this wrapper, so the rest of the chain
        // continues on GlideImageLoader.
        return mLoader.url(url);
    }

    @Override
    public ILoader onError(int resId) {
        return mLoader.onError(resId);
    }

    @Override
    public ILoader placeholder(int resId) {
        return mLoader.placeholder(resId);
    }

    @Override
    public ILoader diskCache() {
        return mLoader.diskCache();
    }

    @Override
    public ILoader into(ImageView imageView) {
        return mLoader.into(imageView);
    }

    @Override
    public void request() {
        mLoader.request();
    }
}
