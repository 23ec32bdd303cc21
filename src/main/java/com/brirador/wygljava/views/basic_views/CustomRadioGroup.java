/*
 * Builds a horizontal RadioGroup of text-only buttons from a label array and translates between
 * the group's view ids and button positions. addButton has to run first, because
 * setButtonLayoutParams, setChecked, getSelectedPosition and the position listener all act on the
 * children it creates, using child index as the position.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal row of radio buttons built from a list of labels; selection is reported and set
 * by position.
 */
public class CustomRadioGroup extends RadioGroup {

    /**
     * Reports the checked button's index among the children instead of its view id.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one button per label. A checkedTextColor of 0 (Color.TRANSPARENT) keeps textColor for the checked button.
     */
    public void addButton(String[] texts, float textSizeSp, int textColor, int checkedTextColor, int backgroundRes) {
        // Clears earlier buttons so a second call replaces the row instead of adding to it.
        removeAllViews();
        for (String text : texts) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks the checked button by id, so each button needs a fresh unique one;
            // positions are recovered later from child order.
            button.setId(generateViewId());
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // The checked entry comes first in the state list and the empty state set matches
            // anything, so a checked button gets checkedTextColor and every other button gets
            // textColor.
            button.setTextColor(checkedTextColor == 0 ? ColorStateList.valueOf(textColor) : new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedTextColor, textColor}));
            button.setButtonDrawable(null);
            button.setBackgroundResource(backgroundRes);
            addView(button);
        }
    }

    /**
     * Width in pixels or a LayoutParams constant, height and right margin in dp.
     */
    public void setButtonLayoutParams(int width, int heightDp, int marginDp) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            // MATCH_PARENT becomes width 0 with weight 1, so the buttons split the row equally.
            // Height is dp times density: 40dp at density 2 gives 80px, truncated by the int cast.
            LayoutParams params = new LayoutParams(width == LayoutParams.MATCH_PARENT ? 0 : width, (int) (heightDp * density));
            if (width == LayoutParams.MATCH_PARENT) {
                params.weight = 1;
            }
            // The last button gets no right margin, so the gaps sit between buttons and not at the
            // end of the row.
            params.rightMargin = i < getChildCount() - 1 ? (int) (marginDp * density) : 0;
            getChildAt(i).setLayoutParams(params);
        }
    }

    public void setChecked(int position) {
        // Out-of-range positions, including -1, are ignored rather than clearing the check.
        if (position >= 0 && position < getChildCount()) {
            check(getChildAt(position).getId());
        }
    }

    public int getSelectedPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == getCheckedRadioButtonId()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnCheckedChangeListenerReturnPosition(final OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position = getSelectedPosition();
                // Skips the callback when nothing is checked, so listeners only ever get a valid
                // index.
                if (position >= 0) {
                    listener.onCheckedChanged(position);
                }
            }
        });
    }

    /** 各按钮是否可点 */
    public void setChildCanClick(boolean canClick) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(canClick);
        }
    }
}
