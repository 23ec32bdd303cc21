/*
 * Runs an action when the given views are clicked in array order with no more than 1500 ms between
 * consecutive clicks. One shared listener tracks progress in index and lastClick and resets once
 * the sequence completes. setDefaultListener must be called to attach it, and it replaces any
 * click listener those views already had.
 */
package com.brirador.wygljava.agent.util;

import android.view.View;

/**
 * 隐藏入口: 在限定时间内按顺序点中各个控件后执行 action
 */
public class ContinuousClickUtils {
    private static final long INTERVAL = 1500;
    private final View[] sequence;
    private final Runnable action;
    private int index = 0;
    private long lastClick = 0;

    public ContinuousClickUtils(View[] sequence, Runnable action) {
        this.sequence = sequence;
        this.action = action;
    }

    public void setDefaultListener() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A gap longer than 1500 ms restarts the sequence before the current click is
                // judged.
                if (now - lastClick > INTERVAL) {
                    index = 0;
                }
                lastClick = now;
                if (sequence[index] == v) {
                    index++;
                } else {
                    // A wrong click restarts the sequence but counts as step one if it is the
                    // first view. For A, B, C, clicking A, A, B, C still fires.
                    index = sequence[0] == v ? 1 : 0;
                }
                if (index == sequence.length) {
                    index = 0;
                    action.run();
                }
            }
        };
        for (View v : sequence) {
            if (v != null) {
                v.setOnClickListener(l);
            }
        }
    }
}
