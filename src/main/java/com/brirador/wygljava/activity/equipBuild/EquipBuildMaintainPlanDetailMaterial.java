/*
 * Lets the user pick a material by drilling down a tree of material classes, one pager page per
 * level, and returns the chosen material's ID and name. runRunnable requests the children of a
 * class ID. onHttpSuccess parses the Build203013 reply into MaterialClassE rows, and bindList
 * pushes a new page plus a breadcrumb label. viewList, listViewList and lstStructure grow
 * together, with currentPageIndex pointing at the top page, and onBack pops one level from each.
 * Tapping a class row descends, checking a leaf finishes with RESULT_OK, and backing out past the
 * first page finishes with RESULT_CANCELED.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlan;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaterialClassE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildMaintainPlanDetailMaterial extends BaseActivity{
	private LinearLayout lnlTopBack,lnlTopOp;
	private TextView txvTopTitle;
	private UnScrollViewPager viewPager;
	
	/**
	 * Breadcrumb labels, one per open level; the last is drawn grey and the earlier ones blue.
	 */
	private List<TextView> lstStructure = new ArrayList<TextView>();
	private HorizontalScrollView navigationScroll;
	private LinearLayout structure_lay;
	private TextView structure0;
	/**
	 * Label text for the next breadcrumb, set when a class row is tapped.
	 */
	private String ClassName="";
	
	/**
	 * Reused across responses; only three reply cases assign Code, so any other reply keeps the
	 * previous Code and Summary.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	private Handler handler = new Handler();
	
	int currentPageIndex;
	LayoutInflater inflater;   
	ServicePagerAdapter servicePagerAdapter;
	List<View> viewList;
	List<ListView> listViewList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_maintain_detail_material);
		
		initView();
		initData();
	}
	
	private void initView() {		
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		lnlTopOp.setVisibility(View.INVISIBLE);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		viewPager = (UnScrollViewPager) findViewById(R.id.viewPager);
		
		txvTopTitle.setText("物料分类");	
		// -1 means no page yet; the first bindList raises it to 0.
		currentPageIndex = -1;	
		inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		listViewList = new ArrayList<ListView>();		
		// The adapter holds this same list, so pages added or removed later show up after
		// notifyDataSetChanged.
		servicePagerAdapter = new ServicePagerAdapter(viewList);	
		viewPager.setAdapter(servicePagerAdapter);
		

		structure0 = (TextView) findViewById(R.id.structure0);
		structure_lay = (LinearLayout) findViewById(R.id.structure_lay);
		navigationScroll = (HorizontalScrollView) findViewById(R.id.navigationScroll);
	}

	private void initData() {
		// Parent ID 0 requests the top level of the tree.
		runRunnable(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Listeners are set in onResume, so they are reattached each time the screen resumes.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		structure0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fixed root breadcrumb closes the picker at once, whatever the depth.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}
	
	private void onBack() {		
			// With three levels open the index goes from 2 to 1; at the first level it goes from 0
			// to -1 and the picker closes.
			currentPageIndex--;
			if(currentPageIndex < 0){
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			viewPager.setCurrentItem(currentPageIndex);
			// The pager moves back first, and the top page and its ListView are removed 500 ms
			// later, so for that time the page lists hold one more entry than the breadcrumbs.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listViewList.remove(listViewList.size() - 1);
					viewList.remove(viewList.size() - 1);
					servicePagerAdapter.notifyDataSetChanged();
				}
			}, 500);
			// The breadcrumb is removed at once, and the new last one turns grey to mark the
			// current level.
			structure_lay.removeView(lstStructure.get(lstStructure.size()-1));
			lstStructure.remove(lstStructure.size()-1);
			if(lstStructure.size()>=1){
				lstStructure.get(lstStructure.size()-1).setTextColor(Color.parseColor("#CCCCCC"));
			}
	}

	private void runRunnable(long parentId) {
		showLoadingMessage();
		// The request body comes from B_MaintainPlan.getMaterial for this parent; the reply is
		// handled in onHttpSuccess.
		BaseRequestBean<B_MaintainPlan> b = new BaseRequestBean<B_MaintainPlan>();
		B_MaintainPlan plan = new B_MaintainPlan();
		b.t = plan;
		b.Data = plan.getMaterial(parentId);
		mHttpTask.doRequest(b);
	}
	@Override
	public void onHttpSuccess(BaseResponseData result, String dataFrom) {
		super.onHttpSuccess(result, dataFrom);
		// '-999' sets Code -999, '0000' sets 1, and a null records field sets -998; any Code at or
		// below 0 shows Summary and stops.
		if (result.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = result.NWErrMsg;
		} else if (result.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = result.NWErrMsg;
		} else if (result.records == null) {
			rc.Code = -998;
			rc.Summary = "没有记录";
		}

		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			dialogDismiss();
			return;
		}
			
		// Only replies tagged Build203013 become a page; other tags end here after the checks
		// above.
		if (dataFrom.equals("Build203013")) {
			List<JSONObject> lsObjs = result.Record;
			// An empty Record shows a toast and closes the loading dialog.
			if (lsObjs == null) {
				toastShow("没有记录", Toast.LENGTH_SHORT);
				dialogDismiss();
				return;
			}

			List<MaterialClassE> lstMaterialAll = new ArrayList<MaterialClassE>();
			// Each JSON record is re-serialised and parsed into a MaterialClassE; class rows and
			// leaf materials arrive in this one list.
			for (int i = 0; i < lsObjs.size(); i++) {
				MaterialClassE MaterialClassE = JSON.parseObject(
						lsObjs.get(i).toJSONString(), MaterialClassE.class);

				lstMaterialAll.add(MaterialClassE);
			}
			
			bindList(lstMaterialAll);
		}
	}
	
	private void bindList(List<MaterialClassE> lstMaterial) {		
		// Pushes one level: page, ListView and breadcrumb are appended together, and the pager
		// jumps to the new page.
		currentPageIndex++;
		View view = inflater.inflate(R.layout.basic_viewpager_service_get_type, null);
		viewList.add(view);	
		ListView listTree = (ListView) view.findViewById(R.id.lsvType);
		listViewList.add(listTree);
		// notifyDataSetChanged comes before setCurrentItem so the pager already counts the new
		// page when asked to show it.
		servicePagerAdapter.notifyDataSetChanged();	
		viewPager.setCurrentItem(currentPageIndex);
		
		MaterialAdapter adapter = new MaterialAdapter(this, lstMaterial);
		listViewList.get(listViewList.size() - 1).setAdapter(adapter);
		
		
		final TextView structureX = new TextView(this);
		lstStructure.add(structureX);
		// The previous breadcrumb turns blue and the new one grey; the first label is fixed text,
		// later ones use ClassName.
		if(lstStructure.size()>=2){
			lstStructure.get(lstStructure.size()-2).setTextColor(Color.parseColor("#0284C3"));
		}
		structureX.setText(lstStructure.size()==1 ? "物料" : ClassName);
		structureX.setTextColor(Color.parseColor("#CCCCCC"));
		structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);			
		structureX.setGravity(Gravity.CENTER_VERTICAL);	
		structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
		structureX.setCompoundDrawablePadding(Utils.dp2px(this,10));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);				
		params.setMargins(Utils.dp2px(this,10), 0, 0, 0);
		structureX.setLayoutParams(params);	
		// The tag holds this label's index for the click handler.
		structureX.setTag(lstStructure.size()-1);
		structureX.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int index = (Integer) structureX.getTag();
				// Pops back to this label's level with one onBack per deeper level: with four
				// labels, tapping index 1 gives 4 - 1 - 1 = 2 calls; tapping the last label does
				// nothing.
				int count = lstStructure.size() - index -1;
				for(int i = 0;i < count;i++){
					onBack();
				}
			}
			
		});
		structure_lay.addView(structureX);		
		//实现自动滚动效果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        },200);
	}

	private class MaterialAdapter extends ArrayAdapter<MaterialClassE>{
		private LayoutInflater INFLATER;
		final Context context;
		List<MaterialClassE> lst;
		public MaterialAdapter(Context context, List<MaterialClassE> objects) {
			super(context, 0, objects);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ID 0 marks a class row showing ClassName; any other ID is a leaf material with a
			// checkbox.
			final MaterialClassE t = getItem(position);
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_service_type, parent, false);
				// The holder is stored under the layout ID as key, and the same key reads it back
				// when a row is recycled.
				convertView.setTag(R.layout.basic_list_item_service_type, holder);

				holder.txvFatherTpye = (TextView) convertView
						.findViewById(R.id.txvFatherTpye);
				holder.lnlLeafTpye = (LinearLayout) convertView
						.findViewById(R.id.lnlLeafTpye);
				holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
				holder.txvLeafTpye = (TextView) convertView
						.findViewById(R.id.txvLeafTpye);
								
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_service_type);
			}
			if(t.ID==0){
				holder.txvFatherTpye.setVisibility(View.VISIBLE);
				holder.lnlLeafTpye.setVisibility(View.GONE);
				holder.txvFatherTpye.setText(t.ClassName);
			}else{
				holder.txvFatherTpye.setVisibility(View.GONE);
				holder.lnlLeafTpye.setVisibility(View.VISIBLE);
				holder.txvLeafTpye.setText(t.MaterialName);
			}
			
			// Listeners are set on every bind because a recycled view would otherwise keep another
			// item's handlers.
			holder.txvFatherTpye.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Requests this class's children; ClassName labels the breadcrumb that
					// bindList adds for that reply.
					runRunnable(t.MaterialClassID);
					ClassName = t.ClassName;
				}				
			});
			holder.txvLeafTpye.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Tapping the leaf name checks the box, which fires the listener below.
					holder.ckbSel.setChecked(true);
				}				
			});
			holder.ckbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only checking, not unchecking, returns the material ID and name and closes
					// the picker.
					if(isChecked){
						Intent intent = new Intent();
						intent.putExtra("MaterialID", t.ID);
						intent.putExtra("MaterialName", t.MaterialName);
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
			return convertView;
		}
		
		private class ViewHolder {
			public TextView txvFatherTpye;
			public TextView txvLeafTpye;
			public CheckBox ckbSel;
			
			
			public LinearLayout lnlLeafTpye;
		}
	}
	
	
	public class ServicePagerAdapter extends PagerAdapter {   
		 
		private List<View> mListViews;   
	 
		public ServicePagerAdapter(List<View> mListViews) {   
			this.mListViews = mListViews;
		}   
	 
		@Override   
		public void destroyItem(ViewGroup container, int position, Object object){   
			container.removeView((View)object);
		}   
		
		@Override   
		public Object instantiateItem(ViewGroup container, int position) {   
			// Pages are added at index 0 of the container; isViewFromObject matches the returned
			// view itself.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);   
		}   
	 
		@Override   
		public int getCount() {   
			return  mListViews.size();
		}   
		
		@Override   
		public boolean isViewFromObject(View arg0, Object arg1) {   
			return arg0 == arg1;
		}  
		@Override   
		public int getItemPosition(Object object) {   
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// so a popped top page disappears.
			return POSITION_NONE;
		};
	}
}
