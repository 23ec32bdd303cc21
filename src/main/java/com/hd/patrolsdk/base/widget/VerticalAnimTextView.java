/*
 * Single-line text view that changes its text with a vertical slide: the current line moves up out
 * of view while the new line rises from below into its place. Two TextViews are stacked in this
 * layout. realTxv shows the current text and prepareTxv receives the next one, and when a slide
 * ends swapView exchanges the references so the roles flip. setText takes a fair lock that stays
 * held until the incoming slide ends, and startAnimation posts the slide to the main thread 100 ms
 * later. onMeasure sizes the width from the latest text.
 */
package com.hd.patrolsdk.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.log.L;

import java.util.concurrent.locks.ReentrantLock;

public class VerticalAnimTextView extends RelativeLayout {

    private TextView prepareTxv;
    private TextView realTxv;

    private int textColor;//字体颜色
    private float textSize;//字体大小
    /**
     * translationY targets: baseLine1 is above the view, baseLine2 is the resting position 0, and
     * baseLine3 is below. If realTxv's bottom is 40, the outgoing line moves 0 to -40 while the
     * incoming one moves 40 to 0.
     */
    private int baseLine1;
    private int baseLine2 = 0;
    private int baseLine3;

    private String text = "";//设置要展示的字体
    private Handler animHandler;
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Length in milliseconds of each half of the slide; both halves run at the same time.
     */
    private long duration = 1000;
    // Held from setText until the slide-in animation ends
    private ReentrantLock lock = new ReentrantLock(true);


    public VerticalAnimTextView(Context context) {
        this(context, null);
    }

    public VerticalAnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads color (white by default), size in pixels (12 by default) and initial text (null
     * becomes ""). Both children share color and size, but only realTxv starts with text.
     * removeAllViews leaves these two as the only children. The handler uses the main looper, so
     * the slide always runs on the UI thread.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalAnimTextView,
                defStyleAttr, 0);
        //默认字体颜色为白色
        textColor = a.getColor(R.styleable.VerticalAnimTextView_textColor, context.getResources().getColor(android.R.color.white));
        //设置字体大小
        textSize = a.getDimensionPixelSize(R.styleable.VerticalAnimTextView_textSize,
                12);
        text = a.getString(R.styleable.VerticalAnimTextView_text);
        if (text == null) {
            text = "";
        }
        a.recycle();

        realTxv = new TextView(getContext());
        LayoutParams realParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        realTxv.setLayoutParams(realParams);
        realTxv.setSingleLine();
        realTxv.setGravity(Gravity.CENTER);
        realTxv.setTextColor(textColor);
        realTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        realTxv.setText(text);


        prepareTxv = new TextView(getContext());
        LayoutParams prepareParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        prepareTxv.setLayoutParams(prepareParams);
        prepareTxv.setSingleLine();
        prepareTxv.setGravity(Gravity.CENTER);
        prepareTxv.setTextColor(textColor);
        prepareTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        removeAllViews();
        addView(realTxv);
        addView(prepareTxv);

        animHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Locks until the animation ends, so only one slide runs at a time. Unlocked only on the
     * equal-text path or in onAnimationEnd; a cancelled animation leaves it held. A second call on
     * the thread holding the lock while a slide runs only updates the incoming line's text.
     */
    public void setText(String text) {

        // This path skips lock(), so the hold count stays at one and the single unlock in
        // onAnimationEnd still releases it. Updating this.text also makes onMeasure size the view
        // for the newest string.
        if (lock.isHeldByCurrentThread()) {
            prepareTxv.setText(text);
            this.text = text == null ? "" : text;
            return;
        }
        // A call from another thread blocks here until the running slide ends. Because the lock is
        // fair, waiting callers get it roughly in arrival order.
        lock.lock();
        // this.text is never null after init, so only the argument can differ. If the current text
        // is "" and null is passed, the strings are not equal and a slide to an empty line starts.
        boolean textEquals = (this.text != null) && this.text.equals(text);
        if(textEquals) {
            lock.unlock();
            return;
        }

        prepareTxv.setText(text);
        this.text = text;
        if (this.text == null) {
            this.text = "";
        }
        startAnimation();
    }

    private void swapView() {
        TextView temp = realTxv;
        realTxv = prepareTxv;
        prepareTxv = temp;
    }

    private void startAnimation() {
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The edges are read when the posted task runs, 100 ms after setText, once layout
                // has given realTxv its bottom; before the first layout that bottom is 0 and the
                // slide covers no distance.
                baseLine1 = -realTxv.getBottom();
                baseLine3 = realTxv.getBottom();

                ObjectAnimator anim_out = ObjectAnimator.ofFloat(realTxv, "translationY", baseLine2, baseLine1).
                        setDuration(duration);
                anim_out.setInterpolator(interpolator);

                ObjectAnimator anim_in = ObjectAnimator.ofFloat(prepareTxv, "translationY", baseLine3, baseLine2).
                        setDuration(duration);
                anim_in.setInterpolator(interpolator);

                anim_in.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        VerticalAnimTextView.this.swapView();
                        lock.unlock();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        L.d("VerticalAnimTextView onAnimationCancel");

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // Both animators start in the same frame, so the lines move together. Only anim_in
                // carries the listener, so the swap and unlock follow the incoming line.
                anim_out.start();
                anim_in.start();

            }
        }, 100);

    }

    /**
     * Only the width size is replaced, keeping its mode; the height spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                measureWidth(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * EXACTLY returns the given width, AT_MOST the smaller of text width plus padding and the
     * limit, and UNSPECIFIED the text width plus padding. For example, a 80 px text with 8 px
     * padding on each side needs 96, and an AT_MOST limit of 90 gives 90. prepareTxv's paint is
     * used, which has the same size as realTxv's.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = width;
        } else {
            int textWidth = (int) prepareTxv.getPaint().measureText(text) + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(textWidth, width);
            } else {
                result = textWidth;
            }
        }
        return result;
    }

}
