/*
 * A dropdown menu of three create actions. Each item dismisses the popup and starts its screen
 * from the host activity. The prepaid and deposit items show only when app settings 30 and 29
 * equal 0. showPopupWindow toggles the menu: the same call shows it or closes it.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 收费首页右上角的新增菜单: 临时收费 / 预收款 / 押金
 */
public class ChargeMenuAddPopWindow extends PopupWindow {

	/**
	 * Kept so the click handlers can start screens from the host activity.
	 */
	private Activity context;

	public ChargeMenuAddPopWindow(Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.basic_pop_window_charge_menu_add, null);

		this.setContentView(conentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Being focusable and touchable outside lets a tap outside the menu close it.
		this.setOutsideTouchable(true);
		this.update();
		//使用背景使外部能点击
		this.setBackgroundDrawable(new ColorDrawable(0));

		View txvTemp = conentView.findViewById(R.id.txvTemp);
		View txvPre = conentView.findViewById(R.id.txvPre);
		View txvDeposit = conentView.findViewById(R.id.txvDeposit);
		// 按应用设置隐藏预收款 / 押金
		txvPre.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(30) == 0 ? View.VISIBLE : View.GONE);
		txvDeposit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(29) == 0 ? View.VISIBLE : View.GONE);

		setOpen(txvTemp, ChargeTempPayNewActivity.class);
		setOpen(txvPre, ChargePrePayNewActivity.class);
		setOpen(txvDeposit, ChargeDepositPayNewActivity.class);
	}

	/**
	 * Dismisses before starting the screen so the menu does not stay open behind it.
	 */
	private void setOpen(View view, final Class<?> cls) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, cls));
			}
		});
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The x offset equals the parent's width, so the menu drops down beside the parent's
			// right edge.
			this.showAsDropDown(parent, parent.getWidth(), 0);
		} else {
			this.dismiss();
		}
	}
}
