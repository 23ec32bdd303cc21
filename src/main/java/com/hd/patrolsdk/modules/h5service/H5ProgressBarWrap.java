/*
 * Drives a page-loading ProgressBar from WebView-style callbacks. onPageStarted shows the bar.
 * onProgressChanged animates the bar toward each new value, and once 100 is reached it runs a
 * single fade-out that fills the bar to 100 and then resets it. Each callback re-reads the bar
 * from a weak reference into mProgressBar, and the animators and listeners use that field.
 * isAnimStart spans calls so a second fade cannot start until the first has finished.
 */
package com.hd.patrolsdk.modules.h5service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.hd.patrolsdk.utils.log.L;

import java.lang.ref.WeakReference;

public class H5ProgressBarWrap {

    private static final String TAG = "ServiceWebProgressWrap";

    private ProgressBar mProgressBar;
    /**
     * Only a weak reference is kept, so this wrapper does not hold the bar alive. A collected bar
     * makes both callbacks do nothing.
     */
    private WeakReference<ProgressBar> mProgressBarRef;

    private int currentProgress;

    /**
     * Set when the fade starts and cleared only in its end listener. While it is set, progress of
     * 100 or more takes the plain animation branch instead.
     */
    private boolean isAnimStart; //已经开始动画

    public H5ProgressBarWrap(ProgressBar progressBar) {
        this.mProgressBarRef = new WeakReference<>(progressBar);
    }

    private void startProgressAnimation(int newProgress) {
        // Animates from the bar's progress read just before this call, so consecutive updates, say
        // 30 then 60, continue from wherever the bar currently shows.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * progress bar 淡出，同时把进度补满到100
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mProgressBar, "alpha",
                1.0f, 0.0f);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  //保存动画过程中的状态
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float fraction = animation.getAnimatedFraction();
                    // Fills the remaining gap in step with the fade. Starting at 80, offset is 20,
                    // and at fraction 0.5 the bar is set to 90.
                    int offset = 100 - progress;
                    mProgressBar.setProgress((int) (progress + offset * fraction));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() { // 设置动画事件监听
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Resets progress and alpha after hiding the bar, so the next onPageStarted
                    // shows a fresh, fully opaque empty bar.
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setAlpha(1.0f);
                    isAnimStart = false; //已经消失时才能重新开始动画
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
        animator.start();
    }

    public void onPageStarted() {
        mProgressBar = mProgressBarRef.get();
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(int newProgress) {
        mProgressBar = mProgressBarRef.get();
        if (mProgressBar != null) {
            currentProgress = mProgressBar.getProgress();
            // Only the first update at 100 or above starts the fade. Later ones while fading fall
            // through to startProgressAnimation.
            if (newProgress >= 100 && !isAnimStart) {
                isAnimStart = true;
                mProgressBar.setProgress(newProgress);
                // Passes the bar's own progress after setProgress, which ProgressBar clamps to its
                // max, rather than the raw newProgress.
                startDismissAnimation(mProgressBar.getProgress());
            } else {
                startProgressAnimation(newProgress);
            }
        }
    }
}
