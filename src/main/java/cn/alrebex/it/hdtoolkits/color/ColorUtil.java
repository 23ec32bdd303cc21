/*
 * Converts between 8-bit RGB triples and a single hue on a 0–254 scale, with pure white mapped to
 * the special hue 254 in both directions. RGBToHSL computes HSL-style hue, lightness and
 * saturation but returns only the rounded hue. HSLToRGB rebuilds a fully saturated, mid-lightness
 * color by sampling getRgb at three points a third of the hue circle apart. isColorEnable
 * separately classifies a device UUID by its prefix.
 */
package cn.alrebex.it.hdtoolkits.color;

public class ColorUtil {
    private static final String TAG = ColorUtil.class.getSimpleName();

    public static int INVALID_RGB;
    public static final int WHITE_HUE = 254;
    public static final int WHITE_RGB = 255;

    //rgb值的最大值
    private static final float MAX_COLOR_VALUE = 255.0f;

    //rgb转hue的参数
    private static final float MAX_HUE = 254.0f;
    private static final float HUE_TO_RGB_PARAMS1 = 1.0f;
    private static final float HUE_TO_RGB_PARAMS2 = 0.0f;

    public static final String COLOR_DISABLE_LIGHT_UUID_PREFIX = "0500000002";  // 补光灯

    public static int LIGHT_CONTROL_SATURATION = 0xFE;     //亮度饱和度
    public static int LIGHT_CONTROL_WHITE_SATURATION;  //白度饱和度

    public static int LIGHT_CONTROL_TRANSITION_TIME = 0x2; //渐变时间

    /**
     * @param r
     * @param g
     * @param b
     * @return RGB->HUE, return HUE board
     */
    public static int RGBToHSL(int r, int g, int b) {

        // Checked before scaling because white has zero spread and would otherwise fall through to
        // hue 0.
        if (WHITE_RGB == r && WHITE_RGB == g &&WHITE_RGB == b) {
            return  WHITE_HUE;
        }

        float rfloat = (float)r / MAX_COLOR_VALUE;
        float gfloat = (float)g / MAX_COLOR_VALUE;
        float bfloat = (float)b / MAX_COLOR_VALUE;

        float hfloat = 0f;
        float sfloat = 0f;
        float lfloat = 0f;

        float max = Math.max(Math.max(rfloat, gfloat), bfloat);
        float min = Math.min(Math.min(rfloat, gfloat), bfloat);

        float offset = max - min;

        //计算亮度
        lfloat = (max + min) / 2;
        // Every gray, including black, has zero spread and returns hue 0, so only pure white gets
        // 254.
        if (Float.compare(0, offset) != 0) {//值为0时说明无彩色，无法计算饱和度和色度，并指定默认值
            //计算色度
            if (max == rfloat) {
                hfloat = (gfloat - bfloat) / offset;
                // A negative red-sector hue is wrapped into the 5–6 range, e.g. (255,0,128) gives
                // -0.502+6=5.498, which scales to 232.7 and rounds to 233.
                if (gfloat < bfloat) hfloat += 6;
            } else if (max == gfloat) {
                hfloat = 2 + (bfloat - rfloat) / offset;
            } else if(max == bfloat) {
                hfloat = 4 + (rfloat - gfloat) / offset;
            }

            // Scales the 0–6 sector value to 0–254; reds just below the wrap can round to 254, the
            // same value as WHITE_HUE.
            hfloat = (hfloat / 6) * MAX_HUE;

            //计算饱和度
            if (lfloat > 0.5) {
                sfloat = offset / (2 - max - min);
            } else if (Float.compare( 0.5f, lfloat) == 0) {
                sfloat = offset / (max + min);
            }

        }
        return Math.round(hfloat);
    }

    public static int[] HSLToRGB(int hue) {
        if (WHITE_HUE == hue) {
            return new int[]{WHITE_RGB, WHITE_RGB, WHITE_RGB};
        }

        float hueF = hue / MAX_HUE;

        // Worked case: hue 0 gives R=getRgb(1/3)=1→255, G=getRgb(0)=0, and B=getRgb(-1/3), which
        // wraps to 2/3 and gives 0, so pure red.
        float R = getRgb(hueF + 1F / 3F) * MAX_COLOR_VALUE;
        float G = getRgb(hueF) * MAX_COLOR_VALUE;
        float B = getRgb(hueF - 1F / 3F) * MAX_COLOR_VALUE;

        // The cast truncates toward zero instead of rounding.
        return new int[]{(int)R, (int)G, (int)B};
    }

    /**
     * Wraps its argument into 0–1 once, which covers the -1/3 to 4/3 range HSLToRGB passes. It
     * returns a ramp that rises from 0 to 1 over 0–1/6, holds 1 up to 1/2, falls back to 0 at 2/3
     * and stays 0 after.
     */
    private static float getRgb(float a) {
        float temp = a;
        if (a < 0) {
            temp = temp + HUE_TO_RGB_PARAMS1;
        }
        if (a > HUE_TO_RGB_PARAMS1) {
            temp = temp - HUE_TO_RGB_PARAMS1;
        }
        if (temp < 1F / 6F) {
            return HUE_TO_RGB_PARAMS2 + (HUE_TO_RGB_PARAMS1 - HUE_TO_RGB_PARAMS2) * 6 * temp;
        } else if (temp < 1F / 2F) {
            return HUE_TO_RGB_PARAMS1;
        } else if (temp < 2F / 3F) {
            return HUE_TO_RGB_PARAMS2 + (HUE_TO_RGB_PARAMS1 - HUE_TO_RGB_PARAMS2) *(2F / 3F - temp) * 6;
        } else {
            return HUE_TO_RGB_PARAMS2;
        }
    }

    /**
     * 是否是补光灯: true 表示不是寄存补光灯，可使用
     *                        false 表示是补光灯，不可用
     * @param uuid
     * @return
     */
    public static boolean isColorEnable(String uuid) {
        // A null uuid throws NullPointerException; UUIDs starting with the prefix are reported as
        // not usable.
        return !uuid.startsWith(COLOR_DISABLE_LIGHT_UUID_PREFIX);
    }
}
