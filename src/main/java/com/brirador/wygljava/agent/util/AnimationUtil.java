package com.brirador.wygljava.agent.util;

import android.content.Context;
/**
 * AnimationUtil
 */
public class AnimationUtil {

	public static void createOutAnimation(Context p0, int p1) {
	}

	public static void createInAnimation(Context p0, int p1) {
	}
}
