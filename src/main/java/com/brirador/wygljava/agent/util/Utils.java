/*
 * A collection of static helpers with no shared state other than two SharedPreferences files:
 * "SystemData" for getData and setData, and "Acitivity", where getMacAddress stores its value.
 * Number helpers round through a BigDecimal built from the double's string form, and text helpers
 * measure print width in GBK bytes. Device helpers read settings, Wi-Fi and display info. File
 * helpers copy, read, write, delete and compress images at paths the caller gives.
 */
package com.brirador.wygljava.agent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具: 尺寸换算、数值格式、设备信息、本地配置、文件
 */
public class Utils {

    /**
     * SharedPreferences file shared by getData and setData.
     */
    private static final String DATA_FILE = "SystemData";

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel; 3dp at density 1.5 gives 4.5
        // + 0.5, which truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 四舍五入保留 scale 位小数 */
    public static String getRound(double value, int scale) {
        // Double.toString gives the short decimal form, so 2.675 becomes "2.68" without binary
        // rounding error; toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 舍去 scale 位以后的小数 */
    public static String getRoundDown(double value, int scale) {
        // ROUND_DOWN cuts toward zero: 1.999 at scale 2 gives "1.99", and -1.999 gives "-1.99".
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /** 本地配置(如服务器地址 ServerUrl), 未保存时为"" */
    public static String getData(Context context, String key) {
        return context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setData(Context context, String key, String value) {
        // commit writes synchronously before returning.
        context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean checkPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept, so those
            // still count as present.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getResIdByName(Context context, String name) {
        // Looks up a drawable in this app by resource name; 0 means there is no such drawable.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    public static boolean isMobilePhone(String value) {
        // Needs exactly 11 digits starting with 1: "12345678901" matches, while a leading "+" or a
        // twelfth digit does not.
        return value != null && Pattern.matches("^1\\d{10}$", value);
    }

    public static boolean hasChineseChar(String value) {
        // True as soon as any one character lies in the range U+4E00 to U+9FA5.
        return value != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(value).find();
    }

    /** 经纬度均为有效数值且不为0 */
    public static boolean isLatLngRegular(String lat, String lng) {
        try {
            // Null or unparseable strings give false instead of throwing.
            return isLatLngRegular(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLatLngRegular(double lat, double lng) {
        // Zero on either axis counts as unset: (0, 120) is rejected and (30.5, 120.1) is accepted.
        return lat != 0 && lng != 0 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    /** 半角转全角, 使中英文混排对齐 */
    public static String ToSBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // An ASCII space maps to the ideographic space U+3000, which is not at the fixed
            // offset used below.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                // Other characters below 0x7F move by 65248 (0xFEE0) to their full-width form; 'A'
                // (0x41) becomes 0xFF21.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** 按打印宽度计算长度: 汉字占2位 */
    public static int getBytesLength(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // GBK takes two bytes for a Chinese character and one for an ASCII one, so "A中" gives
            // 3.
            return value.getBytes("GBK").length;
        } catch (Exception e) {
            // If GBK is not available, the plain character count is used instead.
            return value.length();
        }
    }

    public static SpannableString highLightKeyText(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(keyword)) {
            // Marks every non-overlapping match; in "aaa" with the keyword "aa", only the first
            // two characters are colored.
            int start = text.indexOf(keyword);
            while (start >= 0) {
                s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return s;
    }

    public static Drawable tintDrawable(Context context, int resId, String color) {
        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId).mutate());
        // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException for a
        // string it cannot parse.
        DrawableCompat.setTint(drawable, Color.parseColor(color));
        return drawable;
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static String getUUID() {
        // Gives 32 hex characters: the UUID's 36-character form without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID and turns null into "" so callers always get a string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIMEI(Context context) {
        // Returns the same ANDROID_ID value as getDeviceId.
        return getDeviceId(context);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** 取设备号并存入本地设置 mac_address */
    public static String getMacAddress(Context context) {
        String mac = getDeviceId(context);
        // As a side effect, saves the ANDROID_ID value under "mac_address" in the "Acitivity" file
        // and commits it synchronously.
        context.getSharedPreferences("Acitivity", Context.MODE_PRIVATE).edit().putString("mac_address", mac).commit();
        return mac;
    }

    private static WifiInfo getWifiInfo(Context context) {
        // Uses the application context to get the Wi-Fi service.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getConnectWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Removes the double quotes that wrap a quoted SSID; a missing connection or SSID gives
        // "".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getConnectWifiMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static int[] getDisplayWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getMeasureWH(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size, which can be
        // measured before layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A device with neither a permanent menu key nor a back key is taken to have an on-screen
        // navigation bar.
        return !hasMenuKey && !hasBackKey;
    }

    public static int getNavigationBarHeight(Context context) {
        if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Reads the platform dimen navigation_bar_height and gives 0 if the resource id is not
        // found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String InputStreamTOString(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read returns -1 at the end of the stream; in is left open for the caller to
        // close.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decodes all bytes at once, so a multibyte character split across two buffers is not
        // broken.
        return new String(out.toByteArray(), encoding);
    }

    public static void copyFile(String from, String to) throws IOException {
        File src = new File(from);
        if (!src.exists()) {
            // A missing source returns without creating the target.
            return;
        }
        FileInputStream in = new FileInputStream(src);
        // FileOutputStream truncates an existing target, so it is overwritten.
        FileOutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    public static void deleteFile(File file) {
        // Works depth first, deleting contents before the folder, because a folder that is not
        // empty cannot be deleted.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    public static String readFileSdcardFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            // Any read error, including a missing file, gives "".
            String s = InputStreamTOString(in, "UTF-8");
            in.close();
            return s;
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFileSdcardFile(String path, String content) {
        try {
            File file = new File(path);
            // Creates missing parent folders before writing; an IOException is only printed.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String doImageCompression(String path) {
        // Uses a default limit of 200 KB.
        return doImageCompression(path, 200);
    }

    /**
     * 压缩图片至不超过 maxKb, 写入同目录的 "_c.jpg" 文件并返回其路径; 失败时返回原路径
     */
    public static String doImageCompression(String path, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at quality 90 and steps down by 10 while the output is over the limit, stopping
        // at 10; the result at 10 is written even if it is still too large.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division rounds down, so with maxKb 200 an output of 205000 bytes counts as 200
        // KB and is accepted.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Replaces the last extension with _c.jpg, so /a/b/photo.png becomes /a/b/photo_c.jpg;
        // /a.b/photo has no extension in its name and becomes /a.b/photo_c.jpg.
        String target = path.replaceAll("\\.[^./]*$", "") + "_c.jpg";
        try {
            FileOutputStream fos = new FileOutputStream(target);
            fos.write(out.toByteArray());
            fos.close();
            return target;
        } catch (IOException e) {
            // On a write failure, the original uncompressed path is returned.
            return path;
        }
    }
}
