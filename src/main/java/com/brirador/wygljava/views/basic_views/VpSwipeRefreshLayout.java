/*
 * SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal, leaving it to a
 * nested ViewPager, and otherwise uses the normal pull-to-refresh interception. The start point
 * and mIsVpDragger persist across the events of one gesture and are reset on each down.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决viewpager滑动刷新冲突的问题.
 *
 */

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    // 系统判定为滑动的最小距离
    private final int mTouchSlop;

    // viewpager是否正在被拖动
    private boolean mIsVpDragger;

    // 起始位置
    private float startX;
    private float startY;


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density-scaled distance a finger must travel before a move can count as a horizontal
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         1、如果是down事件 记录起点xy 初始化mIsVpDragger为false。交给父类处理。
         * 2、如果是move事件 判断是否水平方向滑动 是:说明是ViewPager滑动 记录mIsVpDragger为true 不拦截事件 交给viewpager处理;否:交给父类处理;
         * 3、如果是up cancel事件 记录mIsVpDragger为false 并交给父类处理。
         * */
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startY = ev.getY();//记录y轴起始点
                startX = ev.getX();//记录x轴起始点
                mIsVpDragger = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once a gesture is judged horizontal it stays so until up or cancel, even if it
                // later moves mostly vertically.
                if (mIsVpDragger) {
                    return false; //ViewPager正在拖动，不处理触碰事件，下发Viewpager。
                }
                final float curY = ev.getY(); //当前Y轴坐标
                final float curX = ev.getX(); //当前X轴坐标
                final float dx = Math.abs(curX - startX); //X轴滑动距离
                final float dy = Math.abs(curY - startY); //Y轴滑动距离
                // Example: with a slop of 8, dx 12 and dy 5 hands the gesture to the ViewPager,
                // while dx 6 stays under the slop and falls through to the parent check.
                if (dx > mTouchSlop && dx > dy) //X轴滑动距离大于系统判定，并且是X轴超过了Y轴方向的移动
                {
                    mIsVpDragger = true;
                    return false;//ViewPager正在拖动，不处理触碰事件，下发给Viewpager。
                }
                break;

            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsVpDragger = false;
                break;
            }
        }
        // Down, up, cancel and undecided moves all reach SwipeRefreshLayout's own logic, which
        // decides whether to start a refresh pull.
        return super.onInterceptTouchEvent(ev);
    }
}
