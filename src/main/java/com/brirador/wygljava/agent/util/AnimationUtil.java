/*
 * Builds vertical slide animations that last 300 ms. The in animation moves from an offset of
 * fromYDelta pixels back to the view's own position, and the out animation moves from that
 * position to the offset.
 */
package com.brirador.wygljava.agent.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 下拉菜单的滑入/滑出动画: 自 fromYDelta 滑到原位, 或自原位滑到 fromYDelta
 */
public class AnimationUtil {

	private static final int DURATION = 300;

	public static Animation createInAnimation(Context context, int fromYDelta) {
		Animation a = new TranslateAnimation(0, 0, fromYDelta, 0);
		a.setDuration(DURATION);
		return a;
	}

	public static Animation createOutAnimation(Context context, int fromYDelta) {
		Animation a = new TranslateAnimation(0, 0, 0, fromYDelta);
		a.setDuration(DURATION);
		// Without fill-after, the view would jump back into place when the out animation ends.
		a.setFillAfter(true);
		return a;
	}
}
