/*
 * Binds each outbound material row to a freshly inflated item, lets the user delete a row or step
 * its quantity by one, and reports a running total through OnChangNumedLisenter. The +/- clicks
 * write the new Amount and Balance (Amount times Price) back into the row object taken from the
 * list given to the constructor or update, then redraw. So that list holds the edited state, and
 * getBillDataWithMaterialEs returns it. Each time the last row binds, the balances of all rows are
 * summed and sent to the listener. An empty list reports 0 from getCount, and deleting the final
 * row reports -9999.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;

import java.util.ArrayList;
import java.util.List;

/**
 * 出库商品列表
 */

public class WareHouseGoodsOutStoreListAdapter extends BaseAdapter {

	private Context context;
	private OnChangNumedLisenter onChangNumedLisenter;
	private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<WarehouseBillDataWithMaterialE>();
	private LayoutInflater inflater;
	/**
	 * Scratch total, reset to zero and rebuilt each time the last row binds.
	 */
	private float sum=(float) 0.0;
	/**
	 * Shared by the +/- handlers of every row: it holds the quantity parsed from the clicked row's
	 * text while it is stepped and written back.
	 */
	float num;
	public WareHouseGoodsOutStoreListAdapter(Context context,
			List<WarehouseBillDataWithMaterialE> list,
			OnChangNumedLisenter onChangNumedLisenter) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.billDataWithMaterialEs = list;
		this.onChangNumedLisenter = onChangNumedLisenter;
	}

	@Override
	public int getCount() {
		// With no rows, getView never binds a last row, so the zero total is pushed from here
		// instead.
		if (billDataWithMaterialEs.size()==0){
			onChangNumedLisenter.OnChanged(0);
		}
		return billDataWithMaterialEs.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView from the caller is ignored: every call inflates a new item and builds a new
		// holder.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(
				R.layout.a_list_item_warehouse_outstore_goods, null);
		holder.iv_status = (ImageView) convertView
				.findViewById(R.id.iv_status);//删除
		holder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);//物料名称
		holder.tv_mid_1 = (TextView) convertView.findViewById(R.id.tv_mid_1);//物料编码
		holder.tv_right1 = (TextView) convertView
				.findViewById(R.id.tv_right1);//金额
		holder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);//单价
		holder.tv_right2 = (TextView) convertView.findViewById(R.id.tv_right2);//数量
		holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);//批次
		holder.del=(TextView) convertView.findViewById(R.id.del1);//-
		holder.add=(TextView) convertView.findViewById(R.id.add1);//+
		convertView.setTag(holder);
		final WarehouseBillDataWithMaterialE w = billDataWithMaterialEs
				.get(position);
		//布局
		holder.tv_left1.setText(w.MaterialName);//物料名称
		holder.tv_mid_1.setText(w.MaterialCode);//物料编码
		holder.tv_right1.setText("￥"+w.Balance);//钱
		holder.tv_left2.setText("入库单价:"+w.Price);//单价
		// The row's own Amount holds the quantity, also after its +/- clicks.
		holder.tv_right2.setText(w.Amount+"");//数量
		holder.tv_left3.setText("入库批次:"+w.BatchNo);//批次

		// The position is kept on the delete icon and read back on click, which removes that index
		// from the list and redraws.
		holder.iv_status.setTag(Integer.valueOf(position));
		holder.iv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int cp = (Integer) view.getTag();
				billDataWithMaterialEs.remove(cp);
				notifyDataSetChanged();
				if (billDataWithMaterialEs.size()==0){
					onChangNumedLisenter.OnChanged(-9999);
				}
			}
		});
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The quantity comes from the row's displayed text, which is Amount as a string;
				// for example a shown 3 steps down to 2 and Balance becomes 2 × Price, while a
				// shown 1 or 1.5 only toasts.
				num=Float.valueOf(holder.tv_right2.getText().toString());
				// 减一后不能少于1
				if (num<2){
					ToastUtil.show("出库数量不能少于1");
				}else{
					w.isChange=true;
					num--;
					w.Amount=num;
					w.Balance=num*(w.Price);
					notifyDataSetChanged();
				}
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, with AvailableAmount 5 a shown 4 steps up to 5 and Balance becomes
				// 5 × Price, while a shown 5 only toasts.
				num=Float.valueOf(holder.tv_right2.getText().toString());
				// Blocks when the shown value has reached or passed the available stock.
				if (num>=w.AvailableAmount){
					ToastUtil.show("库存不够");
				}else{
					w.isChange=true;
					num++;
					w.Amount=num;
					w.Balance=num*(w.Price);
					notifyDataSetChanged();
				}
			}
		});
		//累加商品总价，绘制到最后一项时回调
		// The total is summed over all rows: with balances 10 and 5.5, binding the last row reports 15.5.
		if(position==billDataWithMaterialEs.size()-1){
			// The reset comes first so that binding the last row again does not add onto the
			// previous total.
			sum=(float) 0.0;
			for (WarehouseBillDataWithMaterialE e : billDataWithMaterialEs){
				sum+=e.Balance;
			}
			Log.d("OMG", sum+"");
			onChangNumedLisenter.OnChanged(sum);
		}

		return convertView;
	}

	public List<WarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
		return billDataWithMaterialEs;
	}

	/**
	 * Swaps in the given list reference, so later edits and removals act on that list.
	 */
	public void update(List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
		this.billDataWithMaterialEs=billDataWithMaterialEs;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView iv_status;
		public TextView tv_left1;
		public TextView tv_mid_1;
		public TextView tv_right1;
		public TextView tv_left2;
		public TextView tv_right2;
		public TextView tv_left3;
		public TextView del;
		public TextView add;
	}


//		更改出库数量，回调函数传动态商品价格总数
	public interface OnChangNumedLisenter{
		/**
		 * Receives the sum of balances, 0 from getCount on an empty list, or -9999 once a deletion
		 * empties it.
		 */
		void OnChanged(float num);
	}
}
