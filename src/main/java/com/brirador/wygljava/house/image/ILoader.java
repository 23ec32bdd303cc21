/*
 * Each setter returns an ILoader so that calls chain; request() ends the chain and starts the
 * load.
 */
package com.brirador.wygljava.house.image;

import android.widget.ImageView;

/**
 * A chained image request: url, optional error and placeholder images and disk cache, the
 * target view, then request().
 */
public interface ILoader {
    ILoader url(String url);

    ILoader onError(int resId);

    ILoader placeholder(int resId);

    ILoader diskCache();

    ILoader into(ImageView imageView);

    void request();
}
