/*
 * Shows one maintenance plan, read from local storage by the "ID" intent extra, across three
 * swipeable pages for basic info, execution items and materials, with an underline cursor that
 * slides to the selected page. onCreate builds the two data helpers, then initView inflates the
 * pages and binds their widgets, then initData queries the plan and fills those widgets. onResume
 * wires tab clicks, the cursor animation on page change, the photo download button and keyboard
 * closing on material scroll. Local photos are shown only when their count matches the plan's
 * FileCount; otherwise a download button fetches them and then reveals the grid.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildMaintainRecheckDetail_PlanDetail extends BaseActivity
{
	private B_MaintainPlanRecheck_Sql bllMaintain;
	private B_Photo_Sql bllPhoto;
	
	private TextView txvBasic, txvItem, txvMaterial, txvEquipCode, txvTypeName, txvBeginDate, txvAncestorName, txvLocation;
	private TextView txvChargeUserName, txvAdd, txvComment, txvMaintainContent, txvManHour, txvOnOff, txvEquipUnUse, txvEquipEmpty;
	private ListView lsvItem, lsvMaterial;
	private ViewPager viewPager; //对应的viewPager
	private ImageView imvCursor;// 动画图片
	/**
	 * Gap on each side of the cursor inside one third of the screen width; set by initCursor and
	 * used for both the first position and the animation step.
	 */
	private int offSet = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected animates from this index and then
	 * overwrites it.
	 */
	private int currentItem = 0;// 当前页卡编号
	private int bmWidth;  //条动画的宽度
	private Animation animation;
	/**
	 * Decoded only to read its width into bmWidth.
	 */
	private Bitmap cursor;
	
	private MediaTakerGridView gvPhotos;
	private GridImageAdapter imgAdp;
	private ImageButton imgDown;
	private ItemAdapter itemAdp;
	private MaterialAdapter materialAdp;
	
	/**
	 * Stays null when initData finds no row for ID.
	 */
	private MaintainPlanE PlanE;
	
	/**
	 * Replaced by the query result in initData; its entries are copied into PlanE.ItemList, which
	 * is the list the adapter actually shows.
	 */
	private List<MaintainPlanItemE> lstItem = new ArrayList<MaintainPlanItemE>();
	private List<MaintainPlanMaterialE> lstMaterial = new ArrayList<MaintainPlanMaterialE>();
	
	/**
	 * Shared result holder passed to every query call below.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * File category for this screen's photos; the same value is used for the local lookup and for
	 * the download, so downloaded names and local names refer to the same set.
	 */
	private short FILE_KIND=9001;
	/**
	 * Plan key from the intent; 0 when the extra is absent.
	 */
	private long ID = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_maintain_detail);
		bllMaintain= new B_MaintainPlanRecheck_Sql(this);
		bllPhoto=new B_Photo_Sql(this);
		// initView must run first because initData writes into the widgets it looks up.
		initView();
		initData();
	}

	private void initView()
	{
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		// Placeholder title; initData replaces it with the plan's BuildName once a row is found.
		mTitleBar.setCenterTitle("设备维保");
		
		txvBasic=(TextView)findViewById(R.id.txvBasic);
		txvItem=(TextView)findViewById(R.id.txvItem);
		txvMaterial=(TextView)findViewById(R.id.txvMaterial);
		viewPager=(ViewPager)findViewById(R.id.viewPager);
        imvCursor = (ImageView) findViewById(R.id.imvCursor);
        
        // 将要分页显示的View装入数组中
		LayoutInflater inflater = getLayoutInflater();
		// Insertion order fixes the page indices 0, 1 and 2 that the three tab clicks and the
		// cursor math rely on.
		List<View> views = new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_1, null);
		View view2 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_2, null);
		View view3 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		ServicePagerAdapter servicePagerAdapter=new ServicePagerAdapter(views);
		viewPager.setAdapter(servicePagerAdapter);
		
		// Needs imvCursor, so it runs after that lookup.
		initCursor();
		
		//初始化控件
		//基本信息
		imgDown=(ImageButton)view1.findViewById(R.id.imgDown);
		// Widgets are looked up in the inflated page views, not through the activity, because the
		// pages are not attached yet when this runs.
		txvEquipCode=(TextView)view1.findViewById(R.id.txvEquipCode);
		txvTypeName=(TextView)view1.findViewById(R.id.txvTypeName);
		txvBeginDate=(TextView)view1.findViewById(R.id.txvBeginDate);
		txvAncestorName=(TextView)view1.findViewById(R.id.txvAncestorName);
		txvLocation=(TextView)view1.findViewById(R.id.txvLocation);
		txvChargeUserName=(TextView)view1.findViewById(R.id.txvChargeUserName);
		txvComment=(TextView)view1.findViewById(R.id.txvComment);
		txvMaintainContent=(TextView)view1.findViewById(R.id.txvMaintainContent);
		gvPhotos=(MediaTakerGridView)view1.findViewById(R.id.gvPhotos);
		txvManHour=(TextView)view1.findViewById(R.id.txvManHour);
		txvOnOff=(TextView)view1.findViewById(R.id.txvOnOff);
		//执行项
		lsvItem=(ListView)view2.findViewById(R.id.lsvItem);
		txvEquipUnUse=(TextView)view2.findViewById(R.id.txvEquipUnUse);
		txvEquipEmpty=(TextView)view2.findViewById(R.id.txvEquipEmpty);
		//材料
		txvAdd=(TextView)view3.findViewById(R.id.txvAdd);
		// Hidden because this screen only displays materials.
		txvAdd.setVisibility(View.GONE);
		lsvMaterial=(ListView)view3.findViewById(R.id.lsvMaterial);
	}
	
	/**
	 * 初始化动画
	 */
	private void initCursor()
	{
		cursor = BitmapFactory.decodeResource(this.getResources(), R.drawable.cursor3);
		bmWidth = cursor.getWidth();
	    DisplayMetrics dm = this.getResources().getDisplayMetrics();
	    int screenW = dm.widthPixels;// 获取分辨率宽度
	    // Example: screen 1080 px and bitmap 120 px give (1080 - 360) / 6 = 120, so each third
	    // (360 px) holds 120 gap, 120 cursor, 120 gap, and one page step is 2 * 120 + 120 = 360.
	    offSet = (screenW - bmWidth * 3) / 6;// 计算偏移量
	    // imageview设置平移，使下划线平移到初始位置（平移一个offset）
	    imvCursor.setTranslationX(offSet);
	}
	
	private void initData()
	{
		ID=getIntent().getLongExtra("ID", 0);
		// Builds the SQL condition by appending the numeric ID to a string; the local list named
		// cursor hides the bitmap field of the same name.
		List<MaintainPlanE> cursor = bllMaintain.getByQuery(new GetListByQueryE(" and ID="+ID), rc);
    	if(cursor==null||cursor.isEmpty())
		{
			// With no row, confirming closes the activity, and the early return leaves every field
			// empty and PlanE null.
			showConfirmDialog("提醒", "你尚未下载维保或此设备暂不需维保！", "确定",null, true, new OnDialogListener()
			{
				@Override
				public void confirm()
				{
					finish();
				}
				@Override
				public void cancel() {}
			});
			return ;
		}
    	
        PlanE=cursor.get(0);
        
        txvEquipCode.setText(PlanE.BuildCode);
        txvTypeName.setText(PlanE.TypeName);
        txvBeginDate.setText(DataUtils.getDateTimeFormatShort(PlanE.BeginDate));
        // Converts hours to whole seconds, dropping any fraction; 1.5 hours becomes 5400 and
        // GetTime renders it "01:30:00".
        int totalSeconds=(int) (PlanE.ManHour*60*60);
        txvManHour.setText(GetTime(totalSeconds));
        txvAncestorName.setText(PlanE.AncestorName);
        txvLocation.setText(PlanE.Location);
        txvChargeUserName.setText(PlanE.ChargeUserName);
        txvComment.setText(PlanE.Comment);
        txvMaintainContent.setText(PlanE.MaintainContent);
        mTitleBar.setCenterTitle(PlanE.BuildName);
        // Only BuildStatus 1 counts as in use; any other value shows the stopped text and reveals
        // the warning on the items page.
        txvOnOff.setText(PlanE.BuildStatus==1? "在用":"停用");
        txvEquipUnUse.setVisibility(PlanE.BuildStatus==1? View.GONE:View.VISIBLE);
        //照片
        List<String> pList = bllPhoto.GetPhotoNameList(PlanE.ID, FILE_KIND);
		// The grid adapter starts empty and only receives names from one of the two branches
		// below.
		List<String> pDownList = new ArrayList<String>();

		imgAdp = new GridImageAdapter(this, pDownList ,null);
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, imgAdp,true);
		
		// Example with FileCount 3: three local names are shown directly; two local names hide the
		// grid and show the download button. With FileCount 0 neither branch runs and the grid
		// stays empty, even if local names exist.
		if (pList.size() > 0 && pList.size() == PlanE.FileCount)
		{
			imgAdp.addItems(pList);
			imgAdp.notifyDataSetChanged();
		}
		else if(PlanE.FileCount>0)
		{
			imgDown.setVisibility(View.VISIBLE);
			gvPhotos.setVisibility(View.GONE);
		}
		//执行项
        GetListByQueryE itemQuery=new GetListByQueryE();
        itemQuery.Condition=" and MaintainPlanID="+ID;
        itemQuery.PageIndex=0;
        // A page size of 9999 at index 0 loads every item in one query, sorted by ItemOrderID
        // ascending.
        itemQuery.PageSize=9999;
        itemQuery.OrderStr=" a.ItemOrderID asc";
		lstItem=bllMaintain.getByQuery_Item(itemQuery, rc);
		for(MaintainPlanItemE item:lstItem)
		{
			// Appends to whatever PlanE.ItemList already holds rather than replacing it.
			PlanE.ItemList.add(item);
		}
		itemAdp=new ItemAdapter(this,PlanE.ItemList);
		lsvItem.setAdapter(itemAdp);
		// Shows the empty message when no items were found.
		txvEquipEmpty.setVisibility(PlanE.ItemList.isEmpty()? View.VISIBLE:View.GONE);
		
		//材料
		GetListByQueryE materialQuery=new GetListByQueryE();
		materialQuery.Condition=" and MaintainPlanID="+ID;
        materialQuery.PageIndex=0;
        materialQuery.PageSize=9999;
		// Same single-page load as the items query, but with no sort order set.
		lstMaterial=bllMaintain.getByQuery_Material(materialQuery, rc);
		for(MaintainPlanMaterialE material:lstMaterial)
		{
			PlanE.MaterialList.add(material);
		}
		materialAdp=new MaterialAdapter(this,PlanE.MaterialList);
		lsvMaterial.setAdapter(materialAdp);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Listeners are set in onResume, so each resume replaces them rather than adding more.
		txvBasic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {viewPager.setCurrentItem(0);}
		});
		txvItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {viewPager.setCurrentItem(1);}
		});
		txvMaterial.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {viewPager.setCurrentItem(2);}
		});
		//页面滑动
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0){}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}
			@Override
			public void onPageSelected(int index)
			{
				// Moves from the old page's offset to the new one's in steps of 2 * offSet +
				// bmWidth; with the 360 px step above, going from page 0 to page 2 slides from 0
				// to 720.
				animation = new TranslateAnimation((offSet*2+bmWidth)*currentItem, (offSet*2+bmWidth) * index, 0f, 0f);
	            currentItem = index;
	            animation.setDuration(150);
	            // Keeps the cursor at the end position after the 150 ms animation instead of
	            // snapping back.
	            animation.setFillAfter(true);
	            imvCursor.startAnimation(animation);
			}
		});
		//按钮下载点击
		imgDown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Downloads the plan's files by plan ID, FileID and FILE_KIND; on success the
				// returned names are appended to the grid and the grid replaces the download
				// button.
				new FileTask(EquipBuildMaintainRecheckDetail_PlanDetail.this, mHttpTask, new FileTask.OnSuccListener()
				{	
					@Override
					public void onSucc(List<String> fileNameList)
					{
						imgAdp.addItems(fileNameList);
						imgAdp.notifyDataSetChanged();
						
						imgDown.setVisibility(View.GONE);
						gvPhotos.setVisibility(View.VISIBLE);
					}
				}, null).downloadByFileID(PlanE.ID,PlanE.FileID,FILE_KIND);
			}
		});
		lsvMaterial.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Closes the soft keyboard as soon as the user starts dragging the material list.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{PublicFunction.closeKeyBoard(EquipBuildMaintainRecheckDetail_PlanDetail.this);}
			}
		});
	}
	
	/**
	 * Pager over a fixed list of prebuilt views, so re-showing a page reuses the same view and the
	 * widgets bound in initView.
	 */
	public class ServicePagerAdapter extends PagerAdapter
	{
	    private List<View> mListViews;
	    
	    public ServicePagerAdapter(List<View> mListViews)
	    {this.mListViews = mListViews;}
	    
	    @Override
	    /**
	     * 销毁position位置的界面
	     */
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {container.removeView(mListViews.get(position));}
	    
	    @Override
	    /**
	     * 获得当前界面数
	     */
	    public int getCount()
	    {return mListViews.size();}
	    
	    @Override
	    /**
	     * 初始化position位置的界面
	     */
	    public Object instantiateItem(ViewGroup container, int position)
	    {container.addView(mListViews.get(position), 0);return mListViews.get(position);}
	    
	    @Override
	    /**
	     * 判断是否由对象生成界面
	     */
	    public boolean isViewFromObject(View arg0, Object arg1)
	    {return (arg0 == arg1);}
	}
	
	/**
	 * 时间转换
	 */
	private String GetTime(int totalSeconds)
	{
    	String hour="";   
    	String minute="";
    	String second="";
    	
    	int secondTmp = totalSeconds%60; 
    	second=(secondTmp>=10? String.valueOf(secondTmp) :"0"+String.valueOf(secondTmp));
    	int minuteTmp = (totalSeconds/60)%60;
    	minute=(minuteTmp>=10? String.valueOf(minuteTmp) :"0"+String.valueOf(minuteTmp));
    	int hourTmp = totalSeconds/3600;
		hour=(hourTmp>=10? String.valueOf(hourTmp):"0"+String.valueOf(hourTmp)); 
		hour=(hour.equals("00")? "":hour+":");
		return (hour + minute +":"+ second);
    }
    
    /**
     * 材料适配器
     */
    public class MaterialAdapter extends ArrayAdapter<MaintainPlanMaterialE>
	{
		private LayoutInflater INFLATER;
		Context CONTEXT;
		List<MaintainPlanMaterialE> lst= new ArrayList<MaintainPlanMaterialE>();
		
		public List<MaintainPlanMaterialE> getList(){return lst;}
		
		public MaterialAdapter(Context context, List<MaintainPlanMaterialE> lst)
		{
			super(context,0,lst);
			// Keeps the same list given to the superclass, so getList, getItem and getCount all
			// see PlanE.MaterialList.
			this.lst=lst;
			INFLATER = LayoutInflater.from(context);
			CONTEXT = context;
		}
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if( convertView==null )
			{
				convertView = INFLATER.inflate(R.layout.basic_list_item_maintainplan_recheck_material, parent, false);
				holder = new ViewHolder();
				// The holder is stored under the layout id as key and read back with the same key
				// on reuse.
				convertView.setTag(R.layout.basic_list_item_maintainplan_recheck_material, holder);
				
				holder.txvMaterialIdx = (TextView)convertView.findViewById(R.id.txvMaterialIdx);
				holder.txvMaterialName = (TextView)convertView.findViewById(R.id.txvMaterialName);
				holder.txvAmountCount = (TextView)convertView.findViewById(R.id.txvAmountCount);
				holder.txvBalanceCount = (TextView)convertView.findViewById(R.id.txvBalanceCount);
			}
			else{holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_maintainplan_recheck_material);}
			
			// Shows a 1-based row number.
			holder.txvMaterialIdx.setText(""+(position+1));
			holder.txvMaterialName.setText(lst.get(position).MaterialName);
			// Amounts and balances go through Utils.getRound with 2 as its second argument.
			holder.txvAmountCount.setText(Utils.getRound(lst.get(position).MaterialAmount, 2));
			holder.txvBalanceCount.setText(Utils.getRound(lst.get(position).MaterialBalance, 2));
			
			return convertView;
		}
	
		private class ViewHolder
		{
			public TextView txvMaterialIdx;
			public TextView txvMaterialName;
			public TextView txvAmountCount;
			public TextView txvBalanceCount;
		}
	}
    /**
     * 执行项适配器
     */
    public class ItemAdapter extends ArrayAdapter<MaintainPlanItemE>
	{
		private LayoutInflater INFLATER;
		Context CONTEXT;
		/**
		 * Row being bound, overwritten on every getView call.
		 */
		MaintainPlanItemE item;
		List<MaintainPlanItemE> lst= new ArrayList<MaintainPlanItemE>();
		
		public List<MaintainPlanItemE> getList(){return lst;}
		
		public ItemAdapter(Context context, List<MaintainPlanItemE> lst)
		{
			super(context,0,lst);
			this.lst=lst;
			INFLATER = LayoutInflater.from(context);
			CONTEXT = context;
		}
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			item=getItem(position);
			if( convertView==null )
			{
				convertView = INFLATER.inflate(R.layout.basic_list_item_maintainplan_recheck_item, parent, false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_maintainplan_recheck_item, holder);
				
				holder.txvItemName = (TextView)convertView.findViewById(R.id.txvItemName);
				holder.txvOkBug = (TextView)convertView.findViewById(R.id.txvOkBug);
			}
			else{holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_maintainplan_recheck_item);}
			holder.txvItemName.setText(item.ItemName);

			// IsChecked 1 shows the unfinished text in orange, 2 shows the finished text in grey,
			// and any other value leaves the status blank in grey, which also clears text left
			// over from a reused row.
			if(item.IsChecked==1)
			{
				holder.txvOkBug.setText("未完成");
				holder.txvOkBug.setTextColor(Color.parseColor("#F4700B"));
			}
			else if(item.IsChecked==2)
			{
				holder.txvOkBug.setText("已完成");
				holder.txvOkBug.setTextColor(Color.parseColor("#666666"));
			}
			else
			{
				holder.txvOkBug.setText("");
				holder.txvOkBug.setTextColor(Color.parseColor("#666666"));
			}
			return convertView;
		}
	
		private class ViewHolder
		{
			public TextView txvItemName;
			public TextView txvOkBug;
		}
	}

}
