/*
 * Shows a two-column picker with groups on the left, the selected group's consultants on the
 * right, and a toggle plus clear and confirm buttons underneath. onCreate reads the previous
 * selection from intent extras, stretches the window to Constants.WINDOWS_WIDTH_PX, starts an HTTP
 * request and binds adapters to rightList and rightChildList. onHttpSuccess then fills both lists.
 * rightChildList holds the same child objects as the selected group's tempRightList, so a
 * selection flag set through one is seen in the other. Results go back on the launching intent:
 * clear and confirm use code 3000 with isConfirm, and a touch reaching onTouchEvent uses 3100.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ListIconTitle45dpAdapter;
import com.brirador.wygljava.adapter.ListTitleBtn45dpAdapter;
import com.brirador.wygljava.agent.data.bean.customer.B_CustomerDistribution;
import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

public class CornersMenuDialogExtend extends BaseActivity {
	private String TAG = "CornersMenuDialog";
	private View screenView;
	private Intent intent;
	private RelativeLayout corners_menu_type_list_lay_lay;
	private ListIconTitle45dpAdapter dropDownRightLeftAdapter;
	private ListTitleBtn45dpAdapter dropDownRightAdapter;
	/**
	 * Left-column groups; each item's tempRightList holds that group's consultants.
	 */
	public List<ListIconTitle45dpObject> rightList;
	/**
	 * Right-column contents, refilled from the selected group's tempRightList.
	 */
	public List<ListTitleBtn45dpObject> rightChildList;
	/**
	 * State of the bottom toggle, seeded from IsAlterBussiness and written back to it on confirm
	 * or touch.
	 */
	private boolean dropDownBtnSelect = false;
	private String GroupName = "";
	/**
	 * 0 means no consultant chosen; confirm refuses to close while it is 0.
	 */
	private int ConsultantID = 0;
	private boolean IsAlterBussiness = false;
	
	private int triangleMarginLeftOrRight = 0;// 箭头与左右距离
	private int exitAnim = 0;// 退出动画，0为无
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if (intent.hasExtra("triangleMarginLeftOrRight"))
			triangleMarginLeftOrRight = intent.getIntExtra("triangleMarginLeftOrRight", 0);
		if (intent.hasExtra("exitAnim"))
			exitAnim = intent.getIntExtra("exitAnim", 0);
		if (intent.hasExtra("GroupName"))
			GroupName = intent.getStringExtra("GroupName");
		if (intent.hasExtra("ConsultantID"))
			ConsultantID = intent.getIntExtra("ConsultantID", 0);
		if (intent.hasExtra("IsAlterBussiness"))
			IsAlterBussiness = intent.getBooleanExtra("IsAlterBussiness", false);

		setContentView(R.layout.basic_corners_menu_top_right_extend);
		final RelativeLayout type_triangle = (RelativeLayout) findViewById(R.id.corners_menu_type_triangle);
		corners_menu_type_list_lay_lay = (RelativeLayout) findViewById(R.id.corners_menu_type_list_lay_lay);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = Constants.WINDOWS_WIDTH_PX;
		window.setAttributes(wl);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) type_triangle.getLayoutParams();
		// The arrow here always uses a right margin; no left or centre placement is read from
		// extras.
		params.rightMargin = triangleMarginLeftOrRight;// 箭头的右距离
		type_triangle.setLayoutParams(params);
		
		initData();
		rightList = new ArrayList<>();
		rightChildList = new ArrayList<>();
		LayoutInflater inflater = this.getLayoutInflater();
		// Inflated without a parent and attached to the container only at the end of onCreate,
		// after every listener is wired.
		screenView = inflater.inflate(R.layout.basic_drop_down_two_column, null);
		// 左列
		FullSizeListView list_drop_down_left_column = (FullSizeListView) screenView.findViewById(R.id.list_drop_down_left_column);
		dropDownRightLeftAdapter = new ListIconTitle45dpAdapter(this, rightList, mDefaultLoadImageOptions);
		dropDownRightLeftAdapter.isShowIcon = false;
		dropDownRightLeftAdapter.arrowNeedShow = true;
		dropDownRightLeftAdapter.isTitleGray = true;
		list_drop_down_left_column.setDividerHeight(0);
		list_drop_down_left_column.setAdapter(dropDownRightLeftAdapter);
		// 右列
		ListView list_drop_down_right_column = (ListView) screenView.findViewById(R.id.list_drop_down_right_column);
		dropDownRightAdapter = new ListTitleBtn45dpAdapter(this, rightChildList, mDefaultLoadImageOptions);
		dropDownRightAdapter.isShowIcon = false;
		dropDownRightAdapter.arrowNeedShow = true;
		dropDownRightAdapter.isTitleGray = true;
		// Radio mode is forced on, so right-column clicks always take the single-selection branch.
		dropDownRightAdapter.isRadio = true;
		list_drop_down_right_column.setDividerHeight(0);
		list_drop_down_right_column.setAdapter(dropDownRightAdapter);
		// 下方
		LinearLayout list_drop_down_btn_select_lay = (LinearLayout) screenView.findViewById(R.id.list_drop_down_btn_select_lay);
		list_drop_down_btn_select_lay.setVisibility(View.VISIBLE);
		View list_drop_down_btn_split_view  =screenView.findViewById(R.id.list_drop_down_btn_split_view);
		list_drop_down_btn_split_view.setVisibility(View.GONE);
		final ImageView list_drop_down_btn_select = (ImageView) screenView.findViewById(R.id.list_drop_down_btn_select);
		dropDownBtnSelect = IsAlterBussiness;
		if (dropDownBtnSelect) {
			list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_03);
		} else {
			list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_01);
		}
		Button list_drop_down_btn_clear = (Button) screenView.findViewById(R.id.list_drop_down_btn_clear);
		Button list_drop_down_btn_confirm = (Button) screenView.findViewById(R.id.list_drop_down_btn_confirm);
		
		list_drop_down_btn_select_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dropDownBtnSelect) {
					dropDownBtnSelect = false;
					list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_01);
				} else {
					dropDownBtnSelect = true;
					list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_03);
				}
			}
		});
		list_drop_down_btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear resets the flags in every group, not just the visible one, then returns an
				// empty selection with isConfirm false.
				for(int i=0;i<rightList.size();i++){
					List<ListTitleBtn45dpObject> tempRightList = rightList.get(i).tempRightList;
					for(int j=0;j<tempRightList.size();j++){
						rightList.get(i).tempRightList.get(j).isSelect=false;
					}
				}
				dropDownRightAdapter.notifyDataSetChanged();
				
				GroupName = "";
				ConsultantID = 0;
				IsAlterBussiness = false;
				intent.putExtra("GroupName", GroupName);
				intent.putExtra("ConsultantID", ConsultantID);
				intent.putExtra("IsAlterBussiness", IsAlterBussiness);
				intent.putExtra("isConfirm", false);
				setResult(3000, intent);
				finish();
			}
		});
		list_drop_down_btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If several groups were flagged the last one wins; if none is flagged, GroupName
				// keeps its earlier value.
				for(int i=0;i<rightList.size();i++){
					if(rightList.get(i).isSelect){
						GroupName = rightList.get(i).title;
					}
				}
				// Reset first so only a consultant selected right now counts, not the value passed
				// in by the launching intent.
				ConsultantID = 0;
				for(int i=0;i<rightChildList.size();i++){
					if(rightChildList.get(i).isSelect){
						ConsultantID = rightChildList.get(i).thisPosition;
					}
				}
				IsAlterBussiness = dropDownBtnSelect;
				// With no consultant selected, a toast is shown and the dialog stays open without
				// setting a result.
				if(ConsultantID==0){
					toastShow("\u8bf7\u5148\u9009\u62e9\u7ecf\u7eaa\u4eba", Toast.LENGTH_SHORT);
					return;
				}else{
					intent.putExtra("GroupName", GroupName);
					intent.putExtra("ConsultantID", ConsultantID);
					intent.putExtra("IsAlterBussiness", IsAlterBussiness);
					intent.putExtra("isConfirm", true);
					setResult(3000, intent);
					finish();
				}
			}
		});

		list_drop_down_left_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single selection on the left: every group is unflagged, the tapped one is
				// flagged, and the right column is replaced with its children.
				for(int j=0;j<rightList.size();j++){
					rightList.get(j).isSelect = false;
				}
				rightList.get(position).isSelect = true;
				
				rightChildList.clear();
				rightChildList.addAll(rightList.get(position).tempRightList);
				dropDownRightLeftAdapter.notifyDataSetChanged();
				dropDownRightAdapter.notifyDataSetChanged();
			}
		});
		list_drop_down_right_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!dropDownRightAdapter.isRadio) {
					rightChildList.get(position).isSelect = !rightChildList.get(position).isSelect;
				} else {
					// Flags are cleared across all groups, not just the visible one, so at most
					// one consultant is selected in the whole tree.
					for(int j=0;j<rightList.size();j++){
						for(int k=0;k<rightList.get(j).tempRightList.size();k++){
							rightList.get(j).tempRightList.get(k).isSelect = false;
						}
					}
					rightChildList.get(position).isSelect = true;
				}
				dropDownRightAdapter.notifyDataSetChanged();
			}
		});
		corners_menu_type_list_lay_lay.addView(screenView);
	}

	private void initData(){
		showLoadingMessage();
		BaseRequestBean reqBean = new BaseRequestBean();
		B_CustomerDistribution t = new B_CustomerDistribution();
		reqBean.t = t;
		reqBean.Data = t.getReqData();
		mHttpTask.doRequest(reqBean);
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String action) {
		super.onHttpSuccess(responseData, action);
		Log.d(TAG, "responseData="+responseData);

		// This response code and message pair is treated as "no data": both lists are emptied and
		// redrawn.
		if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("\u6570\u636e\u4e3a\u7a7a")) {
			rightList.clear();
			rightChildList.clear();
			dropDownRightLeftAdapter.notifyDataSetChanged();
			dropDownRightAdapter.notifyDataSetChanged();
			return;
		}
		
		// Only responses for action "53", the distribution request, are parsed.
		if (action.equals("53")) {
			List records = responseData.records;
			if(records.size()==0){
				return;
			}
			// IdList keeps each GroupID from being built twice. Groups appear in order of first
			// occurrence, and each gets all records sharing its ID. For example, records (G1,C5),
			// (G2,C7), (G1,C9) give G1 with [C5, C9], then G2 with [C7].
			List<Integer> IdList = new ArrayList<Integer>();
			for(int i=0;i<records.size();i++){
				B_CustomerDistribution temp = (B_CustomerDistribution) records.get(i);
				if(!IdList.contains(temp.GroupID)){
					IdList.add(temp.GroupID);
					
					ListIconTitle45dpObject object = new ListIconTitle45dpObject();
					object.thisPosition = temp.GroupID;
					object.title = temp.GroupName+"";
					object.tempRightList = new ArrayList<ListTitleBtn45dpObject>();
					for(int j=0;j<records.size();j++){
						B_CustomerDistribution temp2 = (B_CustomerDistribution) records.get(j);
						if(object.thisPosition == temp2.GroupID){
							ListTitleBtn45dpObject childObject = new ListTitleBtn45dpObject();
							childObject.thisPosition = temp2.ConsultantID;
							childObject.title = temp2.ConsultantName;
							// Pre-selects a child only when both its group title and its ID match
							// the values from the launching intent, which restores the earlier
							// choice.
							childObject.isSelect = (object.title.equals(GroupName)) && (childObject.thisPosition==ConsultantID);
							object.tempRightList.add(childObject);
						}
					}
					// A matching group becomes selected and its children fill the right column.
					// Matching is by title, since the intent carries a name, not a GroupID.
					if(object.title.equals(GroupName)){
						object.isSelect = true;
						rightChildList.clear();
						rightChildList.addAll(object.tempRightList);
					}else{
						object.isSelect = false;
					}
					rightList.add(object);
				}
			}
			// With no earlier group, the first group is selected by default so the right column is
			// not empty.
			if(GroupName.length()==0 && rightList.size()>0){
				rightList.get(0).isSelect = true;
				rightChildList.clear();
				rightChildList.addAll(rightList.get(0).tempRightList);
			}
			dropDownRightLeftAdapter.notifyDataSetChanged();
			dropDownRightAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike confirm, ConsultantID is not reset first, so the value from the launching intent
		// survives when nothing is selected. No zero check is made, and isConfirm is not set.
		for(int i=0;i<rightList.size();i++){
			if(rightList.get(i).isSelect){
				GroupName = rightList.get(i).title;
			}
		}
		for(int i=0;i<rightChildList.size();i++){
			if(rightChildList.get(i).isSelect){
				ConsultantID = rightChildList.get(i).thisPosition;
			}
		}
		IsAlterBussiness = dropDownBtnSelect;
		
		intent.putExtra("GroupName", GroupName);
		intent.putExtra("ConsultantID", ConsultantID);
		intent.putExtra("IsAlterBussiness", IsAlterBussiness);
		setResult(3100, intent);
		finish();
		return true;
	}

	@Override
	public void finish() {
		// Unlike CornersMenuDialog, no shared data is cleared here; only the optional exit
		// animation is applied.
		super.finish();
		if (exitAnim != 0) {
			overridePendingTransition(0, exitAnim);
		}
	}
}
