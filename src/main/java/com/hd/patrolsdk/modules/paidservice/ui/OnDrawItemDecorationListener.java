/*
 * Callbacks that draw a group header and a suspension group header on a Canvas, given two paints,
 * an int range and a top value.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public interface OnDrawItemDecorationListener {

    void onDrawGroupHeader(Canvas c, Paint mPaint, TextPaint mTextPaint, int[] range, int top);

    void onDrawSuspensionGroupHeader(Canvas c, Paint mPaint, TextPaint mTextPaint, int[] range, int top);
}
