/*
 * Shows a list footer that is either a spinning indicator with a loading tip or a static tip with
 * the indicator hidden. triggerLoading clears the end flag, shows the image and starts an endless
 * linear rotation. The end and failure triggers both go through setLoadTipText, which sets the
 * flag, stops the rotation and hides the image. So isHadTriggeredToEnd reports whether the last
 * call set a static tip, not only whether the end was reached.
 */
package com.hd.patrolsdk.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;

public class BottomRefreshView extends RelativeLayout {
    private TextView tv;
    private ImageView ivRefreshing;
    private RotateAnimation rotateAnimation;
    private static final long ANIMATION_DURATION = 600;
    /**
     * True after any static tip, including a load failure, and false again once triggerLoading
     * runs.
     */
    private boolean mHadTriggeredToEnd = false;

    public BottomRefreshView(Context context) {
        this(context, null);
    }

    public BottomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because attachToRoot is true, the inflated layout is added to this view, and the
        // children are then looked up under it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_bottom_refresh, this, true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
       // Full width, content height. LoadMoreRecyclerView replaces these params with its own
       // 60dp-high RecyclerView params.
       setLayoutParams(layoutParams);

        tv = root.findViewById(R.id.tv);
        ivRefreshing = root.findViewById(R.id.iv_refreshing);

        // Pivot at 0.5 of its own width and height, so the image spins about its centre; with 600
        // ms per turn and infinite repeat it keeps spinning until clearAnimation.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    public boolean isHadTriggeredToEnd() {
        return mHadTriggeredToEnd;
    }

    public void triggerLoading() {
        mHadTriggeredToEnd = false;
        tv.setText("正在加载中...");
        ivRefreshing.setVisibility(View.VISIBLE);
        ivRefreshing.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    public void triggerHadToEnd() {
        setLoadTipText("已经到底了");
    }
    public void triggerLoadFail() {
        setLoadTipText("加载失败");
    }

    public void setLoadTipText(String text){
        mHadTriggeredToEnd = true;
        tv.setText(text);
        ivRefreshing.clearAnimation();
        ivRefreshing.setVisibility(View.GONE);
    }

}
