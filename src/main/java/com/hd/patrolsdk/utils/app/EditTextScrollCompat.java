/*
 * Lets a multi-line AppCompatEditText scroll its own text inside a scrolling parent by blocking
 * the parent's touch interception while that text can still scroll.
 */
package com.hd.patrolsdk.utils.app;

import android.support.v7.widget.AppCompatEditText;
import android.view.MotionEvent;
import android.view.View;

public class EditTextScrollCompat {

    /**
     * 兼容 EditText 在NestScrollView 中的滚动
     */
    public static void fitVerticalScroll(final AppCompatEditText editText){
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canVerticalScroll(editText)){
                    // The block is lifted on ACTION_UP so the parent can scroll again on the next
                    // gesture; returning false keeps the EditText's normal touch handling.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK)
                    ==MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 判断edittext是否可以垂直滑动
     *
     * @param editText 输入框
     * @return true: 可以滑动
     */
    private static boolean canVerticalScroll(AppCompatEditText editText) {
        //滚动的距离
        int offset = editText.getScrollY();

        //editText的总高度
        int scrollRange = editText.getLayout().getHeight();

        //除去内边距的显示范围高度
        int contentHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();

        //可滚动的差值
        int scrollDifference = scrollRange - contentHeight;

        if (scrollDifference == 0) {
            return false;
        } else {
            // Example: layout 400 px and visible 200 px give a difference of 200, and offset 0
            // gives 0 < 199, so the result is true. Text shorter than the box makes the difference
            // negative, which yields false.
            return offset > 0 || offset < scrollDifference - 1;
        }
    }
}
