/*
 * Callback pair that receives the position and model of a clicked item, either for the whole item
 * or for its sliding part.
 */
package com.brirador.wygljava.views.listener;

public interface OnSwipeItemClickListener<T> {
        //整个Item点击事件
        void onItemClick(int position, T model);

        //滑动的Item点击事件
        void onSwipeItemClick(int position, T model);
    }
