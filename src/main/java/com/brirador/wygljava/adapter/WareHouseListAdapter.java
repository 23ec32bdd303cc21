/*
 * Renders one of several warehouse lists chosen by an int mode. Modes 0 and 3 show goods from a
 * WarehouseGoodsE list, modes 1, 2, 4, 5, 6 and 7 show in/out bills from a
 * WarehouseInOutStoreBillE list, and any other mode shows no rows. A chained Set...ListAdapter
 * call after the no-arg constructor supplies the context, list and mode, and the update methods
 * swap a list and redraw without changing the mode. getView fills, hides or restyles the fields of
 * one row layout per mode. Checkbox icons follow each item's own select flag in modes 3, 4 and 5,
 * or a single stored bill ID in modes 6 and 7. The showDetail switch is applied last to every row.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库列表-
 */

public class WareHouseListAdapter extends BaseAdapter {

	/**
	 * Used only for the resource lookups that colour the review label in modes 1, 2, 4 and 5.
	 */
	private Context context;
	private List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<WarehouseGoodsE>();
	private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<WarehouseInOutStoreBillE>();
	private LayoutInflater inflater;
	/**
	 * Picks both the list and the field layout; only the Set methods change it, never the update
	 * methods.
	 */
	private int type = 0;

	/**
	 * Leaves inflater and context null, so one of the Set methods must run before the list is
	 * shown, or getView fails when it inflates.
	 */
	public WareHouseListAdapter() {
		super();
	}

	/**
	 * ID of the bill drawn as checked in modes 6 and 7. It defaults to 0, so a bill whose ID is 0
	 * shows checked until another ID is set.
	 */
	private long seleID = 0L;

	/**
	 * Returns this so the call can be chained onto the constructor; the bill list and seleID keep
	 * their current values.
	 */
	public WareHouseListAdapter SetWareHouseGoodsListAdapter(Context context,
			List<WarehouseGoodsE> list, int typeselected) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = typeselected;
		this.warehouseGoodsEs = list;
		return this;
	}

	/**
	 * Keeps whatever seleID was stored before, 0 if none was set.
	 */
	public WareHouseListAdapter SetWareHouseBillsListAdapter(Context context,
			List<WarehouseInOutStoreBillE> list, int typeselected) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = typeselected;
		this.warehouseInOutStoreBillEs = list;
		return this;
	}

	/**
	 * Also stores the bill ID to mark as checked in modes 6 and 7.
	 */
	public WareHouseListAdapter SetWareHouseBillsListAdapter(Context context,
			List<WarehouseInOutStoreBillE> list, int typeselected,
			long lastSeleid) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = typeselected;
		this.warehouseInOutStoreBillEs = list;
		this.seleID = lastSeleid;
		return this;
	}

	@Override
	public int getCount() {

		// Only the mode decides which list is counted: mode 3 with 4 goods gives 4 even if bills
		// were also set, and mode 8 gives 0.
		if (type == 0 || type == 3) {
			return warehouseGoodsEs.size();
		} else if (type == 1 || type == 2 || type == 4 || type == 5
				|| type == 6 || type == 7) {
			return warehouseInOutStoreBillEs.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {

		// Reads from the goods list whatever the mode.
		return warehouseGoodsEs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 三次加载同一布局，只有最后一次的视图被使用并返回
		ViewHolder holderA = new ViewHolder();
		convertView = inflater.inflate(R.layout.a_list_item_warehouse,
				null);
		holderA.iv_status = (ImageView) convertView
				.findViewById(R.id.iv_status);
		holderA.tv_Idx = (TextView) convertView.findViewById(R.id.tv_Idx);
		holderA.tv_left1 = (TextView) convertView
				.findViewById(R.id.tv_left1);
		holderA.tv_mid_1 = (TextView) convertView
				.findViewById(R.id.tv_mid_1);
		holderA.tv_mid_2 = (TextView) convertView
				.findViewById(R.id.tv_mid_2);
		holderA.tv_right1 = (TextView) convertView
				.findViewById(R.id.tv_right1);
		holderA.tv_left2 = (TextView) convertView
				.findViewById(R.id.tv_left2);
		holderA.tv_right2 = (TextView) convertView
				.findViewById(R.id.tv_right2);
		holderA.tv_left3 = (TextView) convertView
				.findViewById(R.id.tv_left3);
		holderA.tv_right3 = (TextView) convertView
				.findViewById(R.id.tv_right3);
		holderA.lylt_bottom = (LinearLayout) convertView
				.findViewById(R.id.lylt_bottom);

		ViewHolder holderB = new ViewHolder();
		convertView = inflater.inflate(R.layout.a_list_item_warehouse,
				null);
		holderB.iv_status = (ImageView) convertView
				.findViewById(R.id.iv_status);
		holderB.tv_Idx = (TextView) convertView.findViewById(R.id.tv_Idx);
		holderB.tv_left1 = (TextView) convertView
				.findViewById(R.id.tv_left1);
		holderB.tv_mid_1 = (TextView) convertView
				.findViewById(R.id.tv_mid_1);
		holderB.tv_mid_2 = (TextView) convertView
				.findViewById(R.id.tv_mid_2);
		holderB.tv_right1 = (TextView) convertView
				.findViewById(R.id.tv_right1);
		holderB.tv_left2 = (TextView) convertView
				.findViewById(R.id.tv_left2);
		holderB.tv_right2 = (TextView) convertView
				.findViewById(R.id.tv_right2);
		holderB.tv_left3 = (TextView) convertView
				.findViewById(R.id.tv_left3);
		holderB.tv_right3 = (TextView) convertView
				.findViewById(R.id.tv_right3);
		holderB.lylt_bottom = (LinearLayout) convertView
				.findViewById(R.id.lylt_bottom);

		ViewHolder holderC = new ViewHolder();
		convertView = inflater.inflate(R.layout.a_list_item_warehouse,
				null);
		holderC.iv_status = (ImageView) convertView
				.findViewById(R.id.iv_status);
		holderC.tv_Idx = (TextView) convertView.findViewById(R.id.tv_Idx);
		holderC.tv_left1 = (TextView) convertView
				.findViewById(R.id.tv_left1);
		holderC.tv_mid_1 = (TextView) convertView
				.findViewById(R.id.tv_mid_1);
		holderC.tv_mid_2 = (TextView) convertView
				.findViewById(R.id.tv_mid_2);
		holderC.tv_right1 = (TextView) convertView
				.findViewById(R.id.tv_right1);
		holderC.tv_left2 = (TextView) convertView
				.findViewById(R.id.tv_left2);
		holderC.tv_right2 = (TextView) convertView
				.findViewById(R.id.tv_right2);
		holderC.tv_left3 = (TextView) convertView
				.findViewById(R.id.tv_left3);
		holderC.tv_right3 = (TextView) convertView
				.findViewById(R.id.tv_right3);
		holderC.lylt_bottom = (LinearLayout) convertView
				.findViewById(R.id.lylt_bottom);
		// Only this last holder also looks up the detail block that showDetail toggles at the end.
		holderC.llDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		// The holder is stored on the returned view; each row is built from a new inflation rather
		// than from convertView.
		convertView.setTag(holderC);

		if (type == 0 || type == 3) {
			final WarehouseGoodsE warehouseGoodsE = warehouseGoodsEs
					.get(position);
			// Mode 0 hides the checkbox. Mode 3 hides the index and shows the brand, with a
			// checkbox drawn from the item's isSelect.
			if (type == 0) {
				holderC.iv_status.setVisibility(View.GONE);
			}
			if (type == 3) {
				holderC.tv_Idx.setVisibility(View.GONE);
				holderC.tv_right3.setText(warehouseGoodsE.Brand);
				if (warehouseGoodsE.isSelect) {
					holderC.iv_status
							.setImageResource(R.drawable.service_chooseuser_checkbox_on);
				} else {
					holderC.iv_status
							.setImageResource(R.drawable.service_chooseuser_checkbox_off);
				}
			}

			// Index is 1-based: position 9 shows 10, because the addition happens before the
			// string join.
			holderC.tv_Idx.setText(position + 1 + "");
			holderC.tv_left1.setText(warehouseGoodsE.MaterialName);
			holderC.tv_mid_1.setText(warehouseGoodsE.MaterialCode);
			// After the two calls the view ends up hidden.
			holderC.tv_mid_2.setVisibility(View.VISIBLE);
			holderC.tv_mid_2.setVisibility(View.GONE);
			// The amount is followed directly by the unit text, with no separator.
			holderC.tv_right1.setText(warehouseGoodsE.Amount
					+ warehouseGoodsE.Unit);
			holderC.tv_left2.setText(warehouseGoodsE.AncestorName);
			holderC.tv_right2.setText(warehouseGoodsE.StoreHouseName);
			holderC.tv_left3.setText("型号规格:" + warehouseGoodsE.Spec);
			holderC.tv_left3.setText("型号规格:" + warehouseGoodsE.Spec);
			// Only this last setText takes effect; a null Spec shows the label alone instead of
			// the label followed by null.
			holderC.tv_left3.setText("型号规格:"
					+ (warehouseGoodsE.Spec == null ? "" : warehouseGoodsE.Spec));
		}

		// Bill modes 1 and 2 hide the material code and the checkbox. They show the bill number,
		// review state, formatted date, business type, total, item summary and one person.
		if (type == 1 || type == 2) {
			holderC.tv_mid_1.setVisibility(View.GONE);
			holderC.iv_status.setVisibility(View.GONE);
			final WarehouseInOutStoreBillE warehouseInOutStoreBillE = warehouseInOutStoreBillEs
					.get(position);
			holderC.tv_Idx.setText(position + 1 + "");
			holderC.tv_left1.setText(warehouseInOutStoreBillE.BillNo);
			// IsCheck 0 and 1 each set the label text, text colour and background; any other value
			// leaves the label as inflated.
			if (warehouseInOutStoreBillE.IsCheck == 0) {
				holderC.tv_mid_2.setText("未审核");
				holderC.tv_mid_2.setTextColor(context.getResources().getColor(
						R.color.white));
				holderC.tv_mid_2
						.setBackgroundResource(R.drawable.quality_check_list_item_type_bg5);
			}
			if (warehouseInOutStoreBillE.IsCheck == 1) {
				holderC.tv_mid_2.setText("已审核");
				holderC.tv_mid_2.setTextColor(context.getResources().getColor(
						R.color.light_gray_bg));
				holderC.tv_mid_2
						.setBackgroundResource(R.drawable.quality_check_list_item_type_bg3);
			}
			// The date is formatted through DataUtils here, whereas mode 6 shows the InOutOpdate
			// text as it is.
			holderC.tv_right1.setText(DataUtils
					.getDateTimeFormatShort(warehouseInOutStoreBillE.InOutOpdate));
			holderC.tv_left2.setText(warehouseInOutStoreBillE.BusinessFlagName);
			// When the stored authority control ID equals "1" the total is shown masked as ￥***.
			// The call is made on the returned value, so it must not be null.
			if (LocalStoreSingleton.getInstance().getAuthorityControlID()
					.equals("1")) {
				holderC.tv_right2.setText("￥***");
			} else {
				holderC.tv_right2.setText("￥"
						+ warehouseInOutStoreBillE.TotalBalance);
			}

			// One item shows just its name; otherwise the first name is followed by the count. For
			// example, name A with 3 items gives A等3项, and a null name gives 等3项.
			if (warehouseInOutStoreBillE.TotalMaterialNum == 1) {
				holderC.tv_left3
						.setText(warehouseInOutStoreBillE.FistMaterialName);
			} else {
				holderC.tv_left3
						.setText((warehouseInOutStoreBillE.FistMaterialName != null ? warehouseInOutStoreBillE.FistMaterialName
								: "")
								+ "等"
								+ warehouseInOutStoreBillE.TotalMaterialNum
								+ "项");
			}
			// Mode 1 labels InOutUserName as inspector; mode 2 labels DrawUserName as receiver.
			if (type == 1) {
				holderC.tv_right3.setText("验货人:"
						+ warehouseInOutStoreBillE.InOutUserName);
			}
			if (type == 2) {
				holderC.tv_right3.setText("领用人:"
						+ warehouseInOutStoreBillE.DrawUserName);
			}
		}

		// Selectable bill modes work like 1 and 2, but the index is hidden and the checkbox
		// follows each bill's IsSelect. Both modes take the person from InOutUserName under
		// different labels.
		if (type == 4 || type == 5) {
			holderC.tv_mid_1.setVisibility(View.GONE);
			holderC.tv_Idx.setVisibility(View.GONE);
			final WarehouseInOutStoreBillE warehouseInOutStoreBillE = warehouseInOutStoreBillEs
					.get(position);
			if (warehouseInOutStoreBillE.IsSelect) {
				holderC.iv_status
						.setImageResource(R.drawable.service_chooseuser_checkbox_on);
			} else {
				holderC.iv_status
						.setImageResource(R.drawable.service_chooseuser_checkbox_off);
			}
			holderC.tv_left1.setText(warehouseInOutStoreBillE.BillNo);
			if (warehouseInOutStoreBillE.IsCheck == 0) {
				holderC.tv_mid_2.setText("未审核");
				holderC.tv_mid_2.setTextColor(context.getResources().getColor(
						R.color.white));
				holderC.tv_mid_2
						.setBackgroundResource(R.drawable.quality_check_list_item_type_bg5);
			}
			if (warehouseInOutStoreBillE.IsCheck == 1) {
				holderC.tv_mid_2.setText("已审核");
				holderC.tv_mid_2.setTextColor(context.getResources().getColor(
						R.color.light_gray_bg));
				holderC.tv_mid_2
						.setBackgroundResource(R.drawable.quality_check_list_item_type_bg3);
			}
			holderC.tv_right1.setText(DataUtils
					.getDateTimeFormatShort(warehouseInOutStoreBillE.InOutOpdate));
			holderC.tv_left2.setText(warehouseInOutStoreBillE.BusinessFlagName);

			if (LocalStoreSingleton.getInstance().getAuthorityControlID()
					.equals("1")) {
				holderC.tv_right2.setText("￥***");
			} else {
				holderC.tv_right2.setText("￥"
						+ warehouseInOutStoreBillE.TotalBalance);
			}

			// Same one-item or name-plus-count summary as in modes 1 and 2; for example, 2 items
			// under name B give B等2项.
			if (warehouseInOutStoreBillE.TotalMaterialNum == 1) {
				holderC.tv_left3
						.setText(warehouseInOutStoreBillE.FistMaterialName);
			} else {
				holderC.tv_left3
						.setText(warehouseInOutStoreBillE.FistMaterialName
								+ "等"
								+ warehouseInOutStoreBillE.TotalMaterialNum
								+ "项");
			}
			if (type == 4) {
				holderC.tv_right3.setText("验货人:"
						+ warehouseInOutStoreBillE.InOutUserName);
			}

			if (type == 5) {
				holderC.tv_right3.setText("领用人:"
						+ warehouseInOutStoreBillE.InOutUserName);
			}
		}
		if (type == 5) {
			holderC.tv_mid_1.setVisibility(View.GONE);
		}

		// Single-choice bill modes hide the index, both middle labels and the bottom row. The
		// checkbox is on only for the bill whose ID equals seleID.
		if (type == 6 || type == 7) {
			final WarehouseInOutStoreBillE warehouseInOutStoreBillE = warehouseInOutStoreBillEs
					.get(position);
			holderC.tv_mid_1.setVisibility(View.GONE);
			holderC.tv_mid_2.setVisibility(View.GONE);
			holderC.tv_Idx.setVisibility(View.GONE);
			holderC.lylt_bottom.setVisibility(View.GONE);
			if (seleID == warehouseInOutStoreBillE.ID) {
				holderC.iv_status
						.setImageResource(R.drawable.service_chooseuser_checkbox_on);
			} else {
				holderC.iv_status
						.setImageResource(R.drawable.service_chooseuser_checkbox_off);
			}
			holderC.tv_left1.setText(warehouseInOutStoreBillE.BillNo);
			if (type == 6) {
				// Mode 6 shows the raw date text, the drawing department and the drawing user.
				holderC.tv_right1.setText(warehouseInOutStoreBillE.InOutOpdate);
				holderC.tv_left2.setText(warehouseInOutStoreBillE.DrawDepartmentName);
				holderC.tv_right2.setText(warehouseInOutStoreBillE.DrawUName);
			}else if (type == 7) {
				// BillType "1" labels the bill as outbound (出库); any other value labels it as
				// inbound (入库).
				if (warehouseInOutStoreBillE.BillType.equals("1")) {
					holderC.tv_right1.setText("出库");
				}else {
					holderC.tv_right1.setText("入库");
				}
				holderC.tv_left2.setText(warehouseInOutStoreBillE.DepartmentName);
				holderC.tv_right2.setVisibility(View.GONE);
			}
		}
		// Applied after every mode branch, so it overrides earlier visibility on these two views.
		// INVISIBLE keeps tv_right1's space in the row, unlike GONE.
		holderC.llDetail.setVisibility(showDetail? View.VISIBLE : View.GONE);
		holderC.tv_right1.setVisibility(showDetail? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Starts true, so details show until showDetail(false) is called.
	 */
	private boolean showDetail = true;

	/**
	 * Redraws at once so every visible row takes on the new setting.
	 */
	public void showDetail(boolean show) {
		this.showDetail = show;
		this.notifyDataSetChanged();
	}

	public void updateGoodslistActivity(List<WarehouseGoodsE> list) {
		this.warehouseGoodsEs = list;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the previous seleID; the two-argument form changes the checked bill as well.
	 */
	public void updateBillslistActivity(List<WarehouseInOutStoreBillE> list) {
		this.warehouseInOutStoreBillEs = list;
		notifyDataSetChanged();
	}

	public void updateBillslistActivity(List<WarehouseInOutStoreBillE> list,
			long lastSeleid) {
		this.warehouseInOutStoreBillEs = list;
		this.seleID = lastSeleid;
		notifyDataSetChanged();
	}

	/**
	 * Holds the looked-up views of one row; llDetail is filled only on the holder that is
	 * returned.
	 */
	private static class ViewHolder {
		public ImageView iv_status;
		public TextView tv_Idx;
		public TextView tv_left1;
		public TextView tv_mid_1;
		public TextView tv_mid_2;
		public TextView tv_right1;
		public TextView tv_left2;
		public TextView tv_right2;
		public TextView tv_left3;
		public TextView tv_right3;
		public LinearLayout lylt_bottom;
		public LinearLayout llDetail;
	}
}
