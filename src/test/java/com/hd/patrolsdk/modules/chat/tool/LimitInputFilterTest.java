/*
 * Checks LimitInputFilter with a limit of 20. An emoji code counts as 10 and is never cut in half,
 * while plain text is cut to whatever room remains.
 */
package com.hd.patrolsdk.modules.chat.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Input past the limit is cut to what still fits, an emoji code counting 10 and never cut in half.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitInputFilterTest {

    private final LimitInputFilter filter = new LimitInputFilter(20);

    /**
     * Simulates typing typed at the end of before. The filter returns null to accept the text
     * unchanged, or else the replacement to insert.
     */
    private CharSequence type(String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void textFittingTheLimitIsKept() {
        // 10 existing + 10 typed = 20, which fits, so the filter returns null.
        assertNull(type("0123456789", "abcdefghij"));
    }

    @Test
    public void textPastTheLimitIsCut() {
        // 10 existing + 11 typed leaves room for 10, so the k is cut off.
        assertEquals("abcdefghij", type("0123456789", "abcdefghijk").toString());
    }

    @Test
    public void emojiCodesCountTenAndStayWhole() {
        // Each code counts 10, so two fill the 20 and the third is dropped whole.
        assertEquals("[1f600][1f601]", type("", "[1f600][1f601][1f602]").toString());
    }

    @Test
    public void plainTextBeforeACodeIsCutToTheLimit() {
        // With 10 already used, the 15 letters are cut to 10, and the code that follows gets no
        // room.
        assertEquals("abcdefghij", type("0123456789", "abcdefghijklmno[1f600]").toString());
    }
}
