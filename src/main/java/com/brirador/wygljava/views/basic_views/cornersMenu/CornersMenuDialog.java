/*
 * Shows a popup menu as an activity whose items come from a static list that the caller fills
 * before launching it, while intent extras set the divider, arrow placement, window offset, radio
 * mode and exit animation. onCreate reads each extra only when present, so absent ones keep the
 * field defaults. It picks a layout from the arrow position, then either binds the list or
 * finishes at once with result 0 when there are no items. Tapping an item returns result 1000 with
 * its position, and finish empties the static list, so items must be set again before every
 * launch.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brirador.wygljava.R;

import java.util.List;

public class CornersMenuDialog extends Activity {
	private String TAG = "CornersMenuDialog";

	private ListView type_list;
	private RelativeLayout type_triangle;
	private Intent intent;

	private boolean isShowSplitLine = true;
	private boolean isClearRightSpace = true;// 是否紧靠右方
	private boolean isClearLeftSpace = false;// 是否紧靠左方
	/**
	 * Any value other than -1, 0 or 1 falls back to the top-right layout, the same as 1.
	 */
	private int trianglePosition = 1;// 箭头的位置 -1左 0中 1右
	private int triangleMarginLeftOrRight = 0;// 箭头与左右距离
	private int exitAnim = 0;// 退出动画，0为无
	private boolean isRadio = true;
	/**
	 * -999 is a sentinel meaning "keep the layout's own top margin"; any other value overrides it.
	 */
	private int triangleMarginTop = -999;// 箭头与上面距离
	private CornersMenuDialogListAdapter menuListAdapter;
	/**
	 * Shared by every launch of this activity; finish sets it to null.
	 */
	public static List<CornersMenuObejct> menuListItems;

	public static void setMenuListItems(List<CornersMenuObejct> menuListItems){
		CornersMenuDialog.menuListItems = menuListItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		// The hasExtra guards mean the default arguments below are never used, so the field
		// initializers stay the real defaults.
		if (intent.hasExtra("isShowSplitLine"))
			isShowSplitLine = intent.getBooleanExtra("isShowSplitLine", false);
		if (intent.hasExtra("isClearRightSpace"))
			isClearRightSpace = intent.getBooleanExtra("isClearRightSpace", false);
		if (intent.hasExtra("isClearLeftSpace"))
			isClearLeftSpace = intent.getBooleanExtra("isClearLeftSpace", false);
		if (intent.hasExtra("trianglePosition"))
			trianglePosition = intent.getIntExtra("trianglePosition", 1);
		if (intent.hasExtra("triangleMarginLeftOrRight"))
			triangleMarginLeftOrRight = intent.getIntExtra("triangleMarginLeftOrRight", 0);
		if (intent.hasExtra("exitAnim"))
			exitAnim = intent.getIntExtra("exitAnim", 0);
		if (intent.hasExtra("isRadio"))
			isRadio = intent.getBooleanExtra("isRadio", true);
		if (intent.hasExtra("triangleMarginTop"))
			triangleMarginTop = intent.getIntExtra("triangleMarginTop", -999);

		if (trianglePosition == -1) {
			setContentView(R.layout.basic_corners_menu_bottom_left);
		} else if (trianglePosition == 0) {
			setContentView(R.layout.basic_corners_menu_top_center);
		} else if (trianglePosition == 1) {
			setContentView(R.layout.basic_corners_menu_top_right);
		} else {
			setContentView(R.layout.basic_corners_menu_top_right);
		}
		
		type_list = (ListView) findViewById(R.id.corners_menu_type_list);
		type_triangle = (RelativeLayout) findViewById(R.id.corners_menu_type_triangle);
		final RelativeLayout type_list_lay = (RelativeLayout) findViewById(R.id.corners_menu_type_list_lay_lay);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Right takes priority over left, and since isClearRightSpace defaults to true, the left
		// offset applies only when the caller passes isClearRightSpace=false.
		if (isClearRightSpace) {
			wl.x = 80;
			wl.y = 60;
		} else if (isClearLeftSpace) {
			wl.x = -80;
			wl.y = -60;
		} else {
			wl.x = 0;
			wl.y = 0;
		}
		window.setAttributes(wl);
		
		// A null or empty list skips all binding and ends the activity with result 0.
		if (menuListItems != null && menuListItems.size() > 0) {
			menuListAdapter = new CornersMenuDialogListAdapter(this, menuListItems, isShowSplitLine, isRadio);
			type_list.setAdapter(menuListAdapter);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) type_triangle.getLayoutParams();
			// Only side arrows use triangleMarginLeftOrRight: a right arrow (1) gets it as its
			// right margin, a left arrow (-1) as its left margin, and the centre arrow ignores it.
			if (trianglePosition == 1) {
				params.rightMargin = triangleMarginLeftOrRight;// 箭头的右距离
			} else if (trianglePosition == -1) {
				params.leftMargin = triangleMarginLeftOrRight;
			}
			if (triangleMarginTop != -999) {
				params.topMargin = triangleMarginTop;
			}
			type_triangle.setLayoutParams(params);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) type_list_lay.getLayoutParams();

			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The launching intent is reused as the result, so the caller gets its own
					// extras back plus the position under the key "clickPostion", spelled as it is
					// here.
					intent.putExtra("clickPostion", position);
					setResult(1000, intent);
					finish();
				}
			});
		} else {
			setResult(0, intent);
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击外部关闭菜单
		finish();
		return true;
	}
	
	@Override
	public void finish() {
		// 清空静态菜单数据
		menuListItems = null;
		super.finish();
		// An enter animation of 0 means none; only the exit animation is replaced, and only when a
		// non-zero resource was passed.
		if (exitAnim != 0) {
			overridePendingTransition(0, exitAnim);
		}
	}
}
