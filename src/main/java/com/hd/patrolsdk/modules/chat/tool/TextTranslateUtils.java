/*
 * Builds coloured text for message previews. It can highlight each match of a search key in blue,
 * mark a leading draft tag in red, or put a red send-failed tag before a preview. Each method
 * returns a new builder or the input text and keeps no state.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 会话列表文字: colours the parts of a message preview the user should notice.
 */
public class TextTranslateUtils {

    private static final int HIGHLIGHT = Color.parseColor("#0A7AF8");
    private static final int WARN = Color.parseColor("#F5222D");
    private static final String DRAFT = "[草稿]";
    private static final String FAILED = "[发送失败] ";

    /** The text with every occurrence of key (ignoring case) highlighted. */
    public static SpannableStringBuilder gethasKeyMessage(String key, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        // An empty or null key or text gives the text uncoloured, or an empty builder when the
        // text is null.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) return ssb;
        // Search uses lower-cased copies so case is ignored, while the spans are placed on the
        // original text.
        String lowerText = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search restarts after the match, so matches never overlap. For "aaaa" and key
            // "aa", spans start at 0 and 2.
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        return ssb;
    }

    /** A draft preview with its leading "[草稿]" in red. */
    public static SpannableStringBuilder getDraftMessage(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        // Only a tag at the very start is coloured; one later in the text stays plain.
        if (text != null && text.startsWith(DRAFT)) {
            ssb.setSpan(new ForegroundColorSpan(WARN), 0, DRAFT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /** The preview, led by a red "[发送失败]" when the last message could not be sent. */
    public static CharSequence getFailMessage(CharSequence text, boolean failed) {
        // When not failed, the text is returned as is, which may be null.
        if (!failed) return text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(FAILED);
        ssb.setSpan(new ForegroundColorSpan(WARN), 0, FAILED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(text == null ? "" : text);
        return ssb;
    }
}
