package com.hd.patrolsdk.modules.chat.tool;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LimitInputFilter implements InputFilter {

    /**
     * 最大输入字符限制
     */
    private int limitLength = 20;
    /**
     * emoji表情正则
     */
    public static final Pattern emojiRegex = Pattern.compile("(\\[)[0-9a-fA-F]{5}(])");

    public LimitInputFilter() {
        this.limitLength = 20;
    }

    public LimitInputFilter(int limitLength) {
        this.limitLength = limitLength;
    }

    /**
     * 代替输入框的过滤器
     * <p>
     * 每个表情码按10个长度计算
     * <p>
     * CharSequence source:「A」新插入的文字
     * int start:新插入文字的起始位置，从0开始计算  光标前
     * int end: 新插入文字的结束位置
     * Spanned dest :「B」整个输入框的内容 (EditText之前的内容)
     * int dstart: 「B」光标的起始位置（开始替换文字的开始位置） 光标前
     * int dend:   「B」结束  光标后
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts the text as it would be after the edit, with each "[xxxxx]" code (five hex digits
        // in brackets, seven chars) weighing 10. Input whose weighted length is at or under
        // limitLength passes unchanged (null).
        if ((getLength(dest.toString(), dstart, dend, source.toString())) >= limitLength && (getLength(dest.toString(), dstart, dend, source.toString()) != limitLength)) {
            if (getLength(dest.toString(), dstart, dend, source.toString()) > limitLength) {
                if (limitLength - getAfterChangeLength(dest.toString(), dstart, dend) > 0) {
                    // Only part of the new text fits. The budget is limitLength minus the weight
                    // of what stays in the field. For example, a limit of 20 with 5 plain chars
                    // remaining leaves 15. getPosition then turns that budget into a char count of
                    // source.
                    return source.subSequence(0, getPosition(source.toString().trim(), limitLength - getAfterChangeLength(dest.toString(), dstart, dend)));
                }
                // Nothing of the new text fits, so the insertion is dropped.
                return "";
            }
        }
        return null;
    }

    /**
     * 最终长度
     * <p>
     * int dstart: 「B」光标的起始位置（开始替换文字的开始位置）
     * int dend:   「B」结束
     */
    private static int getLength(String destStr, int dstart, int dend, String sourceStr) {
        //指针位置是光标前，dend 为判断删除时的截取，删除时的dstart与dend都是光标左侧
        //1.从光标位置分割后，拼接插入的文字，替换文字位置截取。
        String replaceChar = destStr.substring(0, dstart) + sourceStr + destStr.substring(dend);
        int length = 0;
        int b = 0;
        //2.进行与表情正则匹配
        Matcher m = emojiRegex.matcher(replaceChar);
        while (m.find()) {
            // Adds the plain chars before this match, plus 10 for the code itself. For example,
            // "ab[1f600]c" gives 2+10 and then 1, for 13.
            length += m.start() - b + 10;
            b = m.end();
        }
        //3.得到最终长度
        length += replaceChar.length() - b;
        Log.e("TAG", "totalLength: " + length);
        return length;
    }

    /**
     * 粘贴后还应保留的长度
     */
    private int getAfterChangeLength(String destStr, int dstart, int dend) {
        // Same weighting as getLength, but with the replaced range removed and no new text
        // inserted.
        String amputationChar = destStr.substring(0, dstart) + destStr.substring(dend);
        int b = 0;
        int length = 0;
        Matcher m = emojiRegex.matcher(amputationChar);
        while (m.find()) {
            length += m.start() - b + 10;
            b = m.end();
        }
        length = length + (amputationChar.length() - b);
        return length;
    }

    // 获取ascii 不能超过限定值
    private int getPosition(String text, int maxLength) {
        int length = 0;
        int b = 0;
        int length2 = 0;
        boolean first = true;
        Matcher m = emojiRegex.matcher(text);
        while (m.find()) {
            // Positive when the plain chars before this code, plus the code's 10, would push the
            // count past maxLength.
            int moreThan = m.start() - b + length + 10 - maxLength;
            if (moreThan > 0) {
                // If no whole code has been kept yet, as many of the plain chars before it as fit
                // are kept. Otherwise the cut falls at the end of the previous code, so a code is
                // never split.
                return first ? length2 + Math.min(m.start() - b, maxLength - length) : length2;
            }
            length2 += m.start() - b;
            // A code takes 7 chars in the string while it counts as 10 toward the limit.
            length2 += 7;
            length += m.start() - b + 10;
            b = m.end();
            first = false;
        }
        int moreThan2 = (length + (text.length() - b) - maxLength);
        moreThan2 = Math.max(moreThan2, 0);
        length2 += text.length() - b - moreThan2;
        // Clamped to maxLength. Note that the index is measured on the trimmed text but is applied
        // to the untrimmed source.
        return Math.min(length2, maxLength);
    }

}
