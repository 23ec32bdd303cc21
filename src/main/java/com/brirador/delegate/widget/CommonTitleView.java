/*
 * Reusable title bar: a FrameLayout that inflates a bar with a back button, a title, right-hand
 * text and a right-hand image. The XML constructor reads the ctTitle and ctRightTitle attributes
 * into fields. onFinishInflate then inflates the layout, looks up the child views and applies
 * those values. The setters all return this so calls can be chained. They work on views found in
 * onFinishInflate, so that must have run before any setter is called.
 */
package com.brirador.delegate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.globle.AppManager;

public class CommonTitleView extends FrameLayout {

    private RelativeLayout rlContainer;
    private FrameLayout flPageBack;
    private ImageView ivPageBack;
    private TextView tvPageTitle;
    private TextView tvPageRight;
    private RelativeLayout rlPageRight;
    private ImageView ivPageRight;

    private String mTitle = "";
    private String mRightText = "";

    /**
     * Reads no attributes, so mTitle and mRightText keep their empty defaults.
     */
    public CommonTitleView(@NonNull Context context) {
        super(context);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        // hasValue guards keep the "" defaults when an attribute is absent, so the fields are
        // never set from a missing attribute.
        if (array.hasValue(R.styleable.CommonTitleView_ctTitle))
            mTitle = array.getString(R.styleable.CommonTitleView_ctTitle);
        if (array.hasValue(R.styleable.CommonTitleView_ctRightTitle))
            mRightText = array.getString(R.styleable.CommonTitleView_ctRightTitle);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching and then added with addView.
        rlContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_title_layout, this, false);
        // When this view has its own background, the inner container is made transparent so that
        // background shows through.
        if (getBackground() != null) {
            rlContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        addView(rlContainer);
        flPageBack = rlContainer.findViewById(R.id.fl_page_back);
        ivPageBack = rlContainer.findViewById(R.id.iv_page_back);
        tvPageTitle = rlContainer.findViewById(R.id.tv_page_title);
        tvPageRight = rlContainer.findViewById(R.id.tv_page_right);
        rlPageRight = rlContainer.findViewById(R.id.rl_page_right);
        ivPageRight = rlContainer.findViewById(R.id.iv_page_right);
        flPageBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the hosting Activity when the context is one; otherwise the
                // AppManager is asked to detach its last activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    AppManager.getInstance().detachLastActivity();
                }
            }
        });
        if (!TextUtils.isEmpty(mTitle)) {
            tvPageTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            tvPageRight.setText(mRightText);
        }
        // Hides the right text when it is blank after trimming, which also covers text set in the
        // inflated layout itself.
        if (TextUtils.isEmpty(tvPageRight.getText().toString().trim())) {
            tvPageRight.setVisibility(GONE);
        }
    }

    public CommonTitleView setTitle(CharSequence title) {
        tvPageTitle.setText(title);
        return this;
    }

    public CommonTitleView setTitleColor(@ColorRes int resId) {
        tvPageTitle.setTextColor(UIUtil.getColor(resId));
        return this;
    }

    public CommonTitleView setTitleTypeface(Typeface typeface) {
        tvPageTitle.setTypeface(typeface);
        return this;
    }

    public CommonTitleView setTitleClickListener(OnClickListener onClickListener) {
        // Also gives the title a pressed-state background so the tap has visible feedback.
        tvPageTitle.setBackgroundResource(R.drawable.color_main_2_focused_press);
        tvPageTitle.setOnClickListener(onClickListener);
        return this;
    }

    public CommonTitleView setTitleDrawableRight(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // setCompoundDrawables uses each drawable's bounds as given, so they are set to the
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Keeps the left, top and bottom drawables; index 2 of the left, top, right, bottom
            // array is the right slot.
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[2] = drawable;
            tvPageTitle.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        return this;
    }

    public CommonTitleView setRightText(CharSequence text) {
        // Null or empty text hides the view; any other text shows it.
        tvPageRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        tvPageRight.setText(text);
        // Three or more characters use 12sp, shorter text uses 14sp, so longer labels fit the bar.
        // A null text clears it and uses 14sp.
        if (text != null && text.length() >= 3) tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        else tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return this;
    }

    public CommonTitleView setRightTextClickListener(OnClickListener onClickListener) {
        // Same pressed-state background as the title click listener.
        tvPageRight.setBackgroundResource(R.drawable.color_main_2_focused_press);
        tvPageRight.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Hidden only until the next setRightText call with non-empty text.
     */
    public CommonTitleView hintRightText() {
        tvPageRight.setVisibility(GONE);
        return this;
    }

    public CommonTitleView showBack(boolean visible) {
        // Hidden as INVISIBLE rather than GONE, so the back area still takes up its space in the
        // layout.
        flPageBack.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public CommonTitleView setBackIcon(@DrawableRes int iconRes) {
        ivPageBack.setImageResource(iconRes);
        return this;
    }

    public CommonTitleView setBackBackground(@ColorRes int resId) {
        flPageBack.setBackgroundColor(UIUtil.getColor(resId));
        return this;
    }

    public CommonTitleView setRightImage(@DrawableRes int icon) {
        // Changes only the image; the right image area is made visible by
        // setRightImageClickListener.
        ivPageRight.setImageResource(icon);
        return this;
    }

    public CommonTitleView setRightImageClickListener(OnClickListener listener) {
        rlPageRight.setVisibility(VISIBLE);
        rlPageRight.setOnClickListener(listener);
        return this;
    }

    public CommonTitleView hintRightImage() {
        // Hides the whole right image area, including its click target.
        rlPageRight.setVisibility(GONE);
        return this;
    }
}
