/*
 * Shows a loading indicator and a tip line above a list, using a layout inflated into this
 * FrameLayout. Callers toggle the progress bar with showProgress and change the tip with
 * setTipText. reset hides the progress and puts back the default loading text.
 */
package com.hd.patrolsdk.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;

public class TopLoadMoreView extends FrameLayout {

    private ContentLoadingProgressBar mLoadingProgress;
    private TextView mLoadingText;

    public TopLoadMoreView(Context context) {
        this(context, null);
    }

    public TopLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's children directly here, which the
        // findViewById calls below rely on.
        inflate(context, R.layout.item_top_load_more, this);
        mLoadingProgress = (ContentLoadingProgressBar) findViewById(R.id.loading_progress);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
    }

    /**
     * 设置是否显示加载控件
     */
    public void showProgress(boolean show) {
        if (show) {
            // ContentLoadingProgressBar may delay show and hide to avoid a brief flash, so
            // visibility can change a moment after the call.
            mLoadingProgress.show();
        } else {
            mLoadingProgress.hide();
        }
    }

    /**
     * 设置提示文字
     */
    public void setTipText(@StringRes int id) {
        mLoadingText.setText(id);
    }

    /**
     * 设置提示文字
     */
    public void setTipText(CharSequence text) {
        mLoadingText.setText(text);
    }

    /**
     * 重置显示样式
     */
    public void reset() {
        mLoadingProgress.hide();
        mLoadingText.setText(R.string.loading);
    }
}
