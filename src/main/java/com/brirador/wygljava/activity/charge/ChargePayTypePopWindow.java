/*
 * A popup with one text row per payment type, all built in the constructor. The row whose ID
 * matches current is coloured orange. A tap dismisses the popup and reports the row's index in
 * lstPayType, not the type itself, so the caller must resolve it against the same list.
 * showPopupWindow toggles the popup.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;

import java.util.List;

/**
 * 选择支付方式的弹出菜单, 当前方式高亮
 */
public class ChargePayTypePopWindow extends PopupWindow {

    public interface OnItemSelectListener {
        void select(int position);
    }

    public ChargePayTypePopWindow(Activity activity, List<ChargePayTypeE> lstPayType, ChargePayTypeE current, final OnItemSelectListener listener) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < lstPayType.size(); i++) {
            // Copied into a final local so each row's listener captures its own index.
            final int position = i;
            TextView txv = new TextView(activity);
            txv.setPadding(40, 28, 40, 28);
            txv.setText(lstPayType.get(i).Name);
            // Matches by ID, not by reference. A null current highlights no row.
            boolean isCurrent = current != null && current.ID == lstPayType.get(i).ID;
            txv.setTextColor(isCurrent ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
            txv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the listener runs with the popup already
                    // closed.
                    dismiss();
                    if (listener != null) {
                        listener.select(position);
                    }
                }
            });
            view.addView(txv);
        }
        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, together with outside touch, lets taps outside close
        // the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // A second call while the popup is showing closes it instead.
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
