/*
 * Checks that CustomRadioGroup paints the checked button's text in the checked colour and the
 * other buttons in the normal colour. A Robolectric activity is the group's context. The
 * assertions show that the arguments after the labels include the unchecked colour (#333333) and
 * then the checked colour (white).
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RadioButton;

import com.brirador.wygljava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRadioGroupTest {

    /** 选中色传白色时, 选中的按钮文字是白色 */
    @Test
    public void whiteCheckedTextColorIsShownOnTheCheckedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRadioGroup group = new CustomRadioGroup(activity);
        group.addButton(new String[]{"合格", "不合格"}, 13, Color.parseColor("#333333"), Color.WHITE, R.drawable.hx_task_radio_button_bg);
        group.setChecked(0);

        // Index 0 was checked, so its current text colour must be white; index 1 is unchecked and
        // keeps #333333.
        assertEquals(Color.WHITE, ((RadioButton) group.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((RadioButton) group.getChildAt(1)).getCurrentTextColor());
    }
}
