/*
 * Feeds a nine-cell grid that summarises one owner's records: properties, parking spaces,
 * vehicles, repair, complaint and suggestion counts, and three money totals. The constructor and
 * update store a BOwnerInfoOtherQuery and count its HouseList entries by ResKind into House_Count
 * and Parking_Count. getView then reads both the query and those counts for each cell. The
 * position picks the label, the icon and the switch branch, so the strings and icon arrays and the
 * fixed count of nine must stay in step. A null query gives an empty grid.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.util.Utils;

public class WorkOwnerInfoGridviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Labels indexed by grid position; entry i goes with icon[i] and with case i in getView.
	 */
	private String[] strings = new String[] {"房产信息","车位信息","车辆信息",  "维修信息",  "投诉信息",
		  "建议信息",  "物业服务费", "代收费", "押金"};
	private Integer[] icon = new Integer[] {R.drawable.icon_black_house,
		  R.drawable.icon_black_parking, R.drawable.icon_black_car,
		  R.drawable.icon_black_repair, R.drawable.icon_black_phone,
		  R.drawable.icon_black_message, R.drawable.icon_black_service,
		  R.drawable.icon_black_collect, R.drawable.icon_black_cash};
	/**
	 * Current data. It is null until update receives a query, and while it is null getCount
	 * reports no cells.
	 */
	private BOwnerInfoOtherQuery ownerInfoOtherQuery; 
	//房产数量
	private Integer House_Count = 0;
	//车位数量
	private Integer Parking_Count = 0;
	
	public WorkOwnerInfoGridviewAdapter (Context context, BOwnerInfoOtherQuery ownerInfoOtherQuery){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// Goes through update so the two counts are computed the same way here as on later
		// refreshes.
		update(ownerInfoOtherQuery);
	}
	
	@Override
	public int getCount() {
		// getView reads ownerInfoOtherQuery in its cases, so reporting zero cells while it is null
		// keeps getView from being called.
		if (null == ownerInfoOtherQuery ){
			return 0;
		}else{
			// Fixed at nine to match the length of strings and icon.
			return 9;
		}
		
		
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work from the position.
		return null;
	}

	@Override 
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the cell's child views in the cell's tag so a recycled cell skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		public TextView infoDetilChargeAreaTxt;
		public TextView infoTxt;
		public TextView infoDetilTxt;
		public TextView infoDetilNumTxt;
		public ImageView infoImg;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 组件
		ViewHolder holder = null;
		// Inflates only for a new cell; a recycled convertView already carries its ViewHolder as
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.basic_grid_item_work_owner_info,
					null);
			
			holder.infoImg =  (ImageView) convertView.findViewById(R.id.infoImg);
			holder.infoTxt =  (TextView) convertView.findViewById(R.id.infoTxt);
			holder.infoDetilTxt =  (TextView) convertView.findViewById(R.id.infoDetilTxt);
			holder.infoDetilChargeAreaTxt =  (TextView) convertView.findViewById(R.id.infoDetilChargeAreaTxt);
			holder.infoDetilNumTxt =  (TextView) convertView.findViewById(R.id.infoDetilNumTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// View.setBackground exists only from API 16, so on older devices the icon is left unset.
		if (Build.VERSION.SDK_INT >= 16){
			holder.infoImg.setBackground(context.getResources().getDrawable(icon[position]));
		}
		
		holder.infoTxt.setText(strings[position]);
		
		// Built fresh on each call, so text from an earlier cell never carries over.
		String res = "";
		switch (position) {
		// With no properties only a placeholder is shown and the loop is skipped. With one
		// property the area is shown but the count is hidden. With more, all three views are
		// shown.
		case 0:
			//房产信息
			if(this.House_Count == 0){
				//无房产信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilChargeAreaTxt.setVisibility(View.GONE);
				holder.infoDetilNumTxt.setVisibility(View.GONE);
				holder.infoDetilTxt.setText("无");	
				break;
			}else if (this.House_Count == 1){
				//只有一条房产信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilChargeAreaTxt.setVisibility(View.VISIBLE);
				holder.infoDetilNumTxt.setVisibility(View.GONE);
			}else{
				//有多条房产信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilChargeAreaTxt.setVisibility(View.VISIBLE);
				holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			}
			// Only the first entry with a ResKind of 5 to 8 is displayed; the inner break stops
			// the scan after it.
			for (int i = 0; i < ownerInfoOtherQuery.HouseList.size(); i++){
				
				String ResKind = ownerInfoOtherQuery.HouseList.get(i).ResKind;
				if (ResKind != null && (ResKind.equals("5") || ResKind.equals("6") ||ResKind.equals("7") || ResKind.equals("8")) ){
					String[] strArry ;
					strArry = ownerInfoOtherQuery.HouseList.get(i).HouseName.split("->");
					// Keeps up to the last three '->' segments and joins them with '-'. For
					// 'A->B->C->D' the split gives four parts, so j runs from 1 to 2, giving
					// 'B-C-', and then 'D' is appended for 'B-C-D'. For 'A->B', j starts at -1,
					// the j >= 0 test fails at once, and only 'B' is shown.
					for (int j = strArry.length - 3; j < strArry.length - 1 && j >= 0; j ++){
						res = res + strArry[j] + "-";
					}
					res = res + strArry[strArry.length - 1];
					
					holder.infoDetilTxt.setText(res);
					holder.infoDetilChargeAreaTxt.setText(ownerInfoOtherQuery.HouseList.get(i).ChargeArea + "平米");
					// The count text is set even when that view is hidden for a single entry.
					holder.infoDetilNumTxt.setText("共" + House_Count + "条");		
					break;
				}				
			}
			
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			break;
		case 1:
			//车位信息
			if(this.Parking_Count == 0){
				//无车位信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilNumTxt.setVisibility(View.GONE);
				holder.infoDetilTxt.setText("无");	
				break;
			}else if (this.Parking_Count == 1){
				//只有一条车位信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilNumTxt.setVisibility(View.GONE);
			}else{
				//有多条车位信息
				holder.infoDetilTxt.setVisibility(View.VISIBLE);
				holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			}
			//车位为9、13
			for (int i = 0; i < ownerInfoOtherQuery.HouseList.size(); i++){
				String ResKind = ownerInfoOtherQuery.HouseList.get(i).ResKind;
				if (ResKind != null && (ResKind.equals("9") || ResKind.equals("13"))){
					String[] strArry ;
					strArry = ownerInfoOtherQuery.HouseList.get(i).HouseName.split("->");
					for (int j = strArry.length - 3; j < strArry.length - 1 && j >= 0; j ++){
						res = res + strArry[j] + "-";
					}
					res = res + strArry[strArry.length - 1];
					
					holder.infoDetilTxt.setText(res);
					holder.infoDetilNumTxt.setText("共" + Parking_Count + "条");		
					break;
				}
			}
			
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			break;
		case 2:
			holder.infoDetilTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setVisibility(View.GONE);
			// Shows only the first ParkingSpaceList entry, as its AutoID and AutoTypeName joined
			// by '-'.
			if(ownerInfoOtherQuery.ParkingSpaceList.size() == 0){
				holder.infoDetilTxt.setText("无");	
			}else{
				holder.infoDetilTxt.setText(ownerInfoOtherQuery.ParkingSpaceList.get(0).AutoID + "-" + ownerInfoOtherQuery.ParkingSpaceList.get(0).AutoTypeName);				
			}
			
			break;
		case 3:
			// Cases 3 to 5 hide the detail text and show only a record count taken from the query.
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setText("共" + ownerInfoOtherQuery.ServiceRepaireCount + "条");		
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 4:
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setText("共" + ownerInfoOtherQuery.ServiceComplaintCount + "条");		
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 5:
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setText("共" + ownerInfoOtherQuery.ServiceConsultCount + "条");		
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 6:
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			// Cases 6 to 8 show a total passed through Utils.getRound with 2, followed by 元.
			holder.infoDetilNumTxt.setText("共" + Utils.getRound(ownerInfoOtherQuery.ChargeNeedPayGeneralTotal, 2) + "元");		
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 7:
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setText("共" + Utils.getRound(ownerInfoOtherQuery.ChargeNeedPayDelegateTotal, 2) + "元");		
			holder.infoDetilNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 8:
			holder.infoDetilTxt.setVisibility(View.GONE);
			holder.infoDetilNumTxt.setVisibility(View.VISIBLE);
			holder.infoDetilNumTxt.setText("共" + Utils.getRound(ownerInfoOtherQuery.ChargeDepositTotal, 2) + "元");			
			break;
			
		}
		
		
		return convertView;
	}
	
	/**
	 * Replaces the query and recounts both totals from HouseList, then refreshes the grid. On null
	 * the counts keep their old values, but getCount then reports zero, so those values are not
	 * read. An entry with a null ResKind, or with a kind outside both sets, counts toward neither
	 * total.
	 */
	public void update(BOwnerInfoOtherQuery bOwnerInfoOtherQuery) {
		this.ownerInfoOtherQuery = bOwnerInfoOtherQuery;
		if (null != bOwnerInfoOtherQuery){
			this.House_Count = 0;
			this.Parking_Count = 0;
			for (int i = 0; i < bOwnerInfoOtherQuery.HouseList.size(); i++){
				String ResKind = bOwnerInfoOtherQuery.HouseList.get(i).ResKind;
				if (ResKind != null ){
					//房产为5、6、7、8
					if (ResKind.equals("5") || ResKind.equals("6") ||ResKind.equals("7") || ResKind.equals("8")){
						House_Count ++;
					}		
					//车位为9、13
					if (ResKind.equals("9") || ResKind.equals("13")){
						Parking_Count ++;
					}
				}
				
			}
			
		}
		
		this.notifyDataSetChanged();
	}
}
