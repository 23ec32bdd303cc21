package com.hd.patrolsdk.modules.chat.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiData {

    // 可爱
    public static final String ee_1 = "[1F60a]";
    // 生气
    public static final String ee_7 = "[1F621]";
    // 天使
    public static final String ee_13 = "[1F607]";

    // 微笑
    public static final String ee_2 = "[1F603]";
    // 尴尬
    public static final String ee_8 = "[1F616]";
    // 发傻
    public static final String ee_14 = "[1F62c]";

    // 眨眼
    public static final String ee_3 = "[1F609]";
    // 害羞
    public static final String ee_9 = "[1F633]";
    // 笑呵呵
    public static final String ee_15 = "[1F606]";

    // 吃惊
    public static final String ee_4 = "[1F62e]";
    // 失望
    public static final String ee_10 = "[1F61e]";
    // 恐惧
    public static final String ee_16 = "[1F631]";

    // 舔嘴
    public static final String ee_5 = "[1F60b]";
    // 大哭
    public static final String ee_11 = "[1F62d]";
    // 圣诞老人
    public static final String ee_17 = "[1F385]";

    // 太阳镜
    public static final String ee_6 = "[1F60e]";
    // 无语
    public static final String ee_12 = "[1F610]";
    // 睡觉
    public static final String ee_18 = "[1F634]";

    // 迷糊
    public static final String ee_19 = "[1F615]";
    // 伤心
    public static final String ee_25 = "[1F494]";
    // 亲吻
    public static final String ee_31 = "[1F61a]";

    // 口罩
    public static final String ee_20 = "[1F637]";
    // 月亮
    public static final String ee_26 = "[1F319]";
    // 嘴唇
    public static final String ee_32 = "[1F48b]";

    // 脸红
    public static final String ee_21 = "[1F62f]";
    // 星星
    public static final String ee_27 = "[1f31f]";
    // 玫瑰
    public static final String ee_33 = "[1F339]";

    // 得意
    public static final String ee_22 = "[1F60f]";
    // 太阳
    public static final String ee_28 = "[1f31e]";
    // 落叶
    public static final String ee_34 = "[1F342]";

    // 无信仰地
    public static final String ee_23 = "[1F611]";
    // 彩虹
    public static final String ee_29 = "[1F308]";
    // 点赞
    public static final String ee_35 = "[1F44d]";

    // 心碎
    public static final String ee_24 = "[1F496]";
    // 花痴
    public static final String ee_30 = "[1F60d]";

    /**
     * Matches the bracketed form such as "[1F60a]": exactly five hex digits between square
     * brackets.
     */
    public static final Pattern emojiRegex = Pattern.compile("(\\[)[0-9a-fA-F]{5}(])");

    /**
     * 下标要和icons一致
     */
    private static String[] emojis = {
            ee_1, ee_7, ee_13,
            ee_2, ee_8, ee_14,
            ee_3, ee_9, ee_15,
            ee_4, ee_10, ee_16,
            ee_5, ee_11, ee_17,
            ee_6, ee_12, ee_18,
            ee_19, ee_25, ee_31,
            ee_20, ee_26, ee_32,
            ee_21, ee_27, ee_33,
            ee_22, ee_28, ee_34,
            ee_23, ee_29, ee_35,
            ee_24, ee_30
    };

    /**
     * Besides the bracketed codes, this also matches raw emoji made of surrogate pairs in the
     * 0xD83C and 0xD83D high ranges, and symbols from U+2600 to U+27FF.
     */
    public final static Pattern emojiPushContent = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|(\\[)[0-9a-fA-F]{5}(])");
    /**
     * 下标要和emojis一致
     */
    private static int[] icons = {
            R.drawable.ee_1, R.drawable.ee_7, R.drawable.ee_13,
            R.drawable.ee_2, R.drawable.ee_8, R.drawable.ee_14,
            R.drawable.ee_3, R.drawable.ee_9, R.drawable.ee_15,
            R.drawable.ee_4, R.drawable.ee_10, R.drawable.ee_16,
            R.drawable.ee_5, R.drawable.ee_11, R.drawable.ee_17,
            R.drawable.ee_6, R.drawable.ee_12, R.drawable.ee_18,
            R.drawable.ee_19, R.drawable.ee_25, R.drawable.ee_31,
            R.drawable.ee_20, R.drawable.ee_26, R.drawable.ee_32,
            R.drawable.ee_21, R.drawable.ee_27, R.drawable.ee_33,
            R.drawable.ee_22, R.drawable.ee_28, R.drawable.ee_34,
            R.drawable.ee_23, R.drawable.ee_29, R.drawable.ee_35,
            R.drawable.ee_24, R.drawable.ee_30
    };

    /**
     * Holds the emoji in display order, three to a row as laid out in the arrays above.
     */
    private static final ArrayList<Emoji> emojiSet = new ArrayList<>();
    private final static HashMap<String, Integer> emojiIconMap = new HashMap<>();

    static {
        // The loop runs over icons.length, so emojis must be at least as long; both arrays hold 35
        // entries in the same order.
        for (int i = 0; i < icons.length; i++) {
            emojiSet.add(new Emoji(emojis[i], icons[i]));
            emojiIconMap.put(emojis[i], icons[i]);
        }
    }

    public static ArrayList<Emoji> getEmojiSet() {
        return emojiSet;
    }

    /**
     * Returns the input unchanged when nothing matches, and a SpannableStringBuilder only when at
     * least one code was found.
     */
    public static CharSequence stringToSpan(CharSequence s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        Matcher matcher = emojiRegex.matcher(s);
        boolean careFlag = false;

        while (matcher.find()) {
            careFlag = true;

            String key = matcher.group();
            Integer icon = emojiIconMap.get(key);
            if (icon == null) {
                continue;
            }
            ssb.setSpan(
                    new ImageSpan(ApplicationProxy.getInstance(), icon),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return careFlag ? ssb : s;
    }

    /**
     * Offsets come from content but are applied to ssb, so ssb must hold that same text at the
     * same positions.
     */
    public static SpannableStringBuilder getEmojiSSB(SpannableStringBuilder ssb, String content) {
        Matcher matcher = emojiRegex.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            Integer icon = emojiIconMap.get(group);
            if (icon == null) {
                continue;
            }
            ssb.setSpan(
                    new ImageSpan(ApplicationProxy.getInstance(), icon),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return ssb;
    }

    /**
     * Turns each emoji or bracket code into the text "[表情]", for example in push text.
     */
    public static String getContent(String originContent) {
        Matcher matcher = emojiPushContent.matcher(originContent);
        String content = matcher.replaceAll("[表情]");

        return content;
    }

}
