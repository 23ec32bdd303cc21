/*
 * Limits the weighted length of an input field's text: each match of emojiRegex counts as 10 and
 * each other char counts as 1. filter uses getLength to weigh the text the edit would produce. If
 * that is over the limit, it uses getAfterChangeLength to weigh what stays of the old text, then
 * uses getPosition to keep only the prefix of the inserted text that fits in the room left, or
 * rejects the insertion when no room is left.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.text.InputFilter;
import android.text.Spanned;

import com.hd.patrolsdk.modules.chat.model.EmojiData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入长度的过滤器，每个emoji字符或表情码按10个长度计算。
 */
public class LimitInputFilter2 implements InputFilter {

    /**
     * 最大输入字符限制
     */
    private int limitLength = 20;
    /**
     * emoji表情正则，匹配emoji字符和表情码
     */
    public static final Pattern emojiRegex = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|(\\[)[0-9a-fA-F]{5}(])");

    public LimitInputFilter2() {
        this.limitLength = 20;
    }

    public LimitInputFilter2(int limitLength) {
        this.limitLength = limitLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Taken together, these tests pass only when the edited text would be longer than the
        // limit, so an edit that lands exactly on the limit is accepted as typed.
        if ((getLength(dest.toString(), dstart, dend, source.toString())) >= limitLength && (getLength(dest.toString(), dstart, dend, source.toString()) != limitLength)) {
            if (getLength(dest.toString(), dstart, dend, source.toString()) > limitLength) {
                if (limitLength - getAfterChangeLength(dest.toString(), dstart, dend) > 0) {
                    // The room left is the limit minus the weight of the old text outside the
                    // replaced range, and getPosition turns that weight into a count of inserted
                    // chars to keep.
                    return EmojiData.stringToSpan(source.subSequence(0, getPosition(source.toString().trim(), limitLength - getAfterChangeLength(dest.toString(), dstart, dend))));
                }
                return "";
            }
        }
        // Null tells the framework to keep the inserted text unchanged.
        return null;
    }


    private static int getLength(String destStr, int dstart, int dend, String sourceStr) {
        String replaceChar = destStr.substring(0, dstart) + sourceStr + destStr.substring(dend);
        int b = 0;
        int length = 0;
        Matcher m = emojiRegex.matcher(replaceChar);
        while (m.find()) {
            length += m.start() - b + 10;
            b = m.end();
        }
        length = length + (replaceChar.length() - b);
        return length;
    }

    private int getAfterChangeLength(String destStr, int dstart, int dend) {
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
        // Here length counts weight and length2 counts the chars kept. A match that would overflow
        // ends the cut at the end of the previous match, or, if it is the first match, after as
        // many of the plain chars before it as fit. Example with "ab[1a2b3]cd" and maxLength 13:
        // the match gives length2 9 and weight 12, so only one trailing char fits and 10 chars are
        // kept.
        int length = 0;
        int b = 0;
        int length2 = 0;
        boolean first = true;
        Matcher m = emojiRegex.matcher(text);
        while (m.find()) {
            int moreThan = m.start() - b + length + 10 - maxLength;
            if (moreThan > 0) {
                return first ? length2 + Math.min(m.start() - b, maxLength - length) : length2;
            }
            length2 += m.start() - b;
            length2 += (m.end() - m.start()); // 保留emoji字
            length += m.start() - b + 10;
            b = m.end();
            first = false;
        }
        int moreThan2 = (length + (text.length() - b) - maxLength);
        moreThan2 = Math.max(moreThan2, 0);
        length2 += text.length() - b - moreThan2;
        return Math.min(length2, maxLength);
    }
}
