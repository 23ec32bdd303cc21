/*
 * A bridge-enabled WebView that sorts each scroll change into reaching the bottom, sitting at the
 * top, or scrolling in between, and reports it to one optional listener. The listener is set or
 * removed by the host, which removes it before the view is destroyed.
 */
package com.hd.patrolsdk.modules.h5service;

import android.content.Context;
import android.util.AttributeSet;

import com.hd.commonlib.hdjsbridge.BridgeWebView;

public class H5WebView extends BridgeWebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public H5WebView(Context context, AttributeSet set) {
        super(context, set);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public H5WebView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The content height is scaled to screen pixels and compared with the visible bottom
        // within one pixel; for example content height 1000 at scale 2 gives 2000, and a view 800
        // high scrolled to 1200 also ends at 2000, so onPageEnd fires. This test runs first, so a
        // page that fits entirely on screen reports the bottom rather than the top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            // 滚动到页面底部
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            // 位于页面顶部
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
            }
        } else {
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public void removeOnScrollChangeListener() {
        mOnScrollChangeListener = null;
    }

    public interface OnScrollChangeListener {
        void onPageTop(final int l, final int t, final int oldl, final int oldt);

        void onPageEnd(final int l, final int t, final int oldl, final int oldt);

        void onScrollChanged(final int l, final int t, final int oldl, final int oldt);
    }
}
