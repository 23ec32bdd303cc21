/*
 * Turns a link a page uses into a full address. Absolute links pass through unchanged, as do all
 * links when there is no bundle address.
 */
package com.brirador.wygljava.weex.adapter;

import android.content.Context;
import android.net.Uri;

/**
 * URI adapter of the Weex engine: a page's relative links resolve against the page's own bundle
 * address, so "page2.js" in "file://assets/weex/page1.js" is "file://assets/weex/page2.js".
 */
public class WeexUriAdapter {
    private final Context mContext;

    public WeexUriAdapter(Context context) {
        mContext = context;
    }

    public Uri rewrite(String bundleUrl, Uri uri) {
        if (uri.isAbsolute() || bundleUrl == null) {
            return uri;
        }
        String path = uri.toString();
        if (path.startsWith("/")) {
            Uri base = Uri.parse(bundleUrl);
            return Uri.parse(base.getScheme() + "://" + base.getAuthority() + path);
        }
        String base = bundleUrl.contains("?") ? bundleUrl.substring(0, bundleUrl.indexOf('?')) : bundleUrl;
        return Uri.parse(base.substring(0, base.lastIndexOf('/') + 1) + path);
    }
}
