/*
 * Debounces clicks with one shared static timestamp. A call is valid only if at least 1000 ms
 * passed since the previous call, and every call resets the timestamp, so continuous rapid tapping
 * keeps returning false.
 */
package cn.alrebex.it.hdtoolkits.common;

public class RepeatClickUtil {
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isValidClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
