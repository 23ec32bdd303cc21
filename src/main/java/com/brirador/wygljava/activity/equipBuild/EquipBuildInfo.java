/*
 * Shows the details of one building record, chosen by the EquipID intent extra, across five
 * swipeable pages: basic fields, fault records, maintenance plans, inspection plans and documents.
 * onCreate builds the pages and sends two requests through mHttpTask. Both replies arrive in
 * onHttpSuccess, which tells them apart by tag. One reply fills the basic page and three plan
 * lists through bindInfo; the other refills the document list. A cursor image under the tab row
 * slides to the selected page, using offsets computed once in initCursor, and a title-bar button,
 * shown unless the package check in GlobalApplication returns true, opens a work-order screen with
 * the loaded record and hides itself when that screen returns RESULT_OK.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.EquipDocBean;
import com.brirador.wygljava.agent.data.entity.equip.MaintainFaultE;
import com.brirador.wygljava.agent.data.entity.equipBuild.EquipInfoE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipBuildInfo extends BaseActivity
{
	/**
	 * Views of the basic page, looked up once in initView from the first inflated page and filled
	 * by bindInfo from eiE.
	 */
	private TextView txvEquipCode, txvEquipName, txvStatusName, txvAncestorName,
			txvLocation,txvIncumbentName,txvSpecifications,txvDepict,txvMadeCompany,
			txvAnnualDate,txvQualityDate,txvMaintainCyale,txvSpecifiedVoltage
			,txvSpecifiedCurrent,txvFrequency,txvPower,txvRuntime,txvTotalPower
			,txvDoupCompanyName,txvDoupBeginEndDate,txvLinkName,txvLinkTel;
	private ViewPager viewPager;
	private LinearLayout lnlTopBack; // 顶部返回
	private View tvTitleRightMenu;
	private TextView txvTopTitle,txvBasic, // 基本
			txvMaintain, // 保养计划
			txvInspect,// 巡检计划
			txvRepair; // 保修计划

	/**
	 * Each of these lists has a paired text view below that bindInfo makes visible when the list's
	 * source data is null or empty.
	 */
	private ListView lsvInspect, // 巡检计划
			lsvMaintain, // 保养计划
			lsvMaintainFault; // 维修计划

	private TextView txvNoInspect, txvNoMaintain, txvNoMaintainFault;

	private ImageView imvCursor;// 动画图片
	/**
	 * offSet is the gap left on each side of the cursor image within one tab slot; currentItem is
	 * the page the cursor sits on and is the start point of the next slide.
	 */
	private int offSet, currentItem;// 动画图片偏移量，当前页卡编号
	private Bitmap cursor;// 动画图片
	private int bmWidth;// 动画图片宽度
	private Animation animation;
	
	/**
	 * Request code for the work-order screen; onActivityResult reacts only to this code combined
	 * with RESULT_OK.
	 */
	private static final int RESULT_REPORT_SERVICE_SUCCESS = 100;
	/**
	 * Status of the latest HTTP reply, shared by both replies and never reset, so a reply that
	 * matches none of the checks in onHttpSuccess keeps the code left by the previous reply.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Starts as an empty record and is replaced when the info reply arrives; the work-order button
	 * sends whatever this holds at click time.
	 */
	private EquipInfoE eiE = new EquipInfoE();
	/**
	 * Backing list of mEquipDocAdapter; it is cleared and refilled in place so the adapter keeps
	 * pointing at the same list.
	 */
	private List<EquipDocBean> mListDoc = new ArrayList<>();//文档列表
	private ListView listViewDoc;//文档资料
	private TextView tvEmptyDoc;//暂无资料文档
	private TextView tvEquipDoc;
	private SimpleListAdapter<EquipDocBean> mEquipDocAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_info);
		// initView must run first, because the replies started here write into the views and the
		// document adapter that initView creates.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView()
	{
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle); // 标题
		txvTopTitle.setText("建筑信息");
		tvEquipDoc = (TextView) findViewById(R.id.tv_equip_doc);
		// ------Tab------
		txvBasic = (TextView) findViewById(R.id.txvBasic);
		txvMaintain = (TextView) findViewById(R.id.txvMaintain);
		txvInspect = (TextView) findViewById(R.id.txvInspect);
		txvRepair = (TextView) findViewById(R.id.txvRepair);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);
		
		LayoutInflater mInflater = getLayoutInflater();  //定义View
		List<View> listViews = new ArrayList<View>(); //存储Views
		
		View basic_viewpage_equip_info_1 = mInflater.inflate(R.layout.basic_viewpager_build_info_1, null);
		View basic_viewpage_equip_info_2 = mInflater.inflate(R.layout.basic_viewpager_equip_info_2, null);
		View basic_viewpage_equip_info_3 = mInflater.inflate(R.layout.basic_viewpager_equip_info_3, null);
		View basic_viewpage_equip_info_4 = mInflater.inflate(R.layout.basic_viewpager_equip_info_4, null);
		View basic_viewpage_equip_info_5 = mInflater.inflate(R.layout.basic_viewpager_equip_info_5, null);
		
		// Page order differs from inflate order: index 0 is basic, 1 fault records (layout 4), 2
		// maintenance (layout 2), 3 inspection (layout 3), 4 documents (layout 5); the tab
		// listeners in onResume and the cursor positions depend on these indexes.
		listViews.add(basic_viewpage_equip_info_1);
		listViews.add(basic_viewpage_equip_info_4);
		listViews.add(basic_viewpage_equip_info_2); 
		listViews.add(basic_viewpage_equip_info_3); 
		listViews.add(basic_viewpage_equip_info_5);
		EquipPagerAdapter myPagerAdapter = new EquipPagerAdapter(listViews);
		viewPager.setAdapter(myPagerAdapter);
		// The cursor math needs the page count, so it runs after the adapter exists; here the
		// count is five.
		initCursor(myPagerAdapter.getCount());
		
		// *****************************************************
		// ----基本信息
		txvEquipCode = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvEquipCode);//编号
		txvEquipName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvEquipName);//名称
		txvStatusName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvStatusName);//状态
		txvAncestorName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvAncestorName);//所属
		txvLocation = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvLocation);//位置
		txvIncumbentName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvIncumbentName);//管理人
		txvSpecifications = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvSpecifications);//规格型号
		txvDepict = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvDepict);//结构特征
		txvMadeCompany = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvMadeCompany);//制造公司
		txvAnnualDate = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvAnnualDate);//使用起始日期
		txvQualityDate = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvQualityDate);//保修截至日期
		txvMaintainCyale = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvMaintainCyale);//保养周期
		txvSpecifiedVoltage = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvSpecifiedVoltage);//额定电压
		txvSpecifiedCurrent = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvSpecifiedCurrent);//额定电流
		txvFrequency = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvFrequency);//频率
		txvPower = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvPower);//功率
		txvRuntime = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvRuntime);//运转时间
		txvTotalPower = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvTotalPower);//总功率
		txvDoupCompanyName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvDoupCompanyName);
		txvDoupBeginEndDate = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvDoupBeginEndDate);//保修起止日期
		txvLinkName = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvLinkName);//联系人名称
		txvLinkTel = (TextView) basic_viewpage_equip_info_1.findViewById(R.id.txvLinkTel);//联系人电话
		
		// *****************************************************
		// ---- 保养计划
		lsvMaintain = (ListView) basic_viewpage_equip_info_2.findViewById(R.id.lsvMaintain);
		txvNoMaintain = (TextView) basic_viewpage_equip_info_2.findViewById(R.id.txvNoMaintain);

		// *****************************************************
		// ---- 巡检计划
		lsvInspect = (ListView) basic_viewpage_equip_info_3.findViewById(R.id.lsvInspect);
		txvNoInspect = (TextView) basic_viewpage_equip_info_3.findViewById(R.id.txvNoInspect);

		// *****************************************************
		// ---- 维修计划
		lsvMaintainFault = (ListView) basic_viewpage_equip_info_4.findViewById(R.id.lsvMaintainFault);
		txvNoMaintainFault = (TextView) basic_viewpage_equip_info_4.findViewById(R.id.txvNoMaintainFault);
		
		//--- 设备资料查看
		listViewDoc = (ListView) basic_viewpage_equip_info_5.findViewById(R.id.list_view_doc);
		tvEmptyDoc = (TextView) basic_viewpage_equip_info_5.findViewById(R.id.tv_empty_doc);

		// The empty view shows whenever mListDoc has no items, for example before the document
		// reply arrives.
		listViewDoc.setEmptyView(tvEmptyDoc);
		// Each row shows only the document Title; because the adapter is built on mListDoc itself,
		// notifyDataSetChanged after changing that list is enough to refresh it.
		listViewDoc.setAdapter(mEquipDocAdapter = new SimpleListAdapter<EquipDocBean>(mContext, mListDoc, R.layout.adapter_equip_doc)
		{
			@Override
			public void convert(com.brirador.delegate.adapter.ViewHolder helper, EquipDocBean item, int position)
			{
				helper.setText(R.id.tv_equip_doc, item.Title);
			}
		});

		listViewDoc.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Builds the read-only page address from the server root, the clicked document's
				// KnowledgeID, the stored ext id and the user token; position indexes mListDoc
				// directly.
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(LocalStoreSingleton.Server_ROOT);
				stringBuffer.append("/Mobile/KnowledgeReadOnly.aspx?id=");
				stringBuffer.append(mListDoc.get(position).KnowledgeID);
				stringBuffer.append("&NWExID=");
				stringBuffer.append(LocalStoreSingleton.getInstance().getExtID());
				stringBuffer.append("&session=");
				stringBuffer.append(LocalStoreSingleton.getInstance().getUserToken());

				// Only WebURL is set on the MenuE before it is handed to
				// MenuUtils.GetWebviewIntent and the resulting intent is started.
				MenuE menuE = new MenuE();
				menuE.WebURL = stringBuffer.toString();

				Intent intent = MenuUtils.GetWebviewIntent(mContext, menuE);
				startActivity(intent);
			}
		});
		
		// The button and its listener exist only in this branch; otherwise tvTitleRightMenu stays
		// null, which is why bindInfo checks it for null.
		if (!GlobalApplication.getInstance().isPackageHengDa(mContext)) {
			//*****************************************************
			//---- 创建工单
			tvTitleRightMenu = findViewById(R.id.tv_title_right_menu);
			tvTitleRightMenu.setVisibility(View.VISIBLE);
			tvTitleRightMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, ServiceAddFlowstyleW.class);
					Bundle bundle = new Bundle();
					// Passes the current eiE as a Serializable under extra_build_repair, with flow
					// style "w"; if the button is pressed before the info reply, eiE is still the
					// empty default.
					bundle.putSerializable("extra_build_repair", eiE);
					intent.putExtras(bundle);
					intent.putExtra("FlowStyleID", "w");
					startActivityForResult(intent, RESULT_REPORT_SERVICE_SUCCESS);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the button set up in initView launches this request code, so tvTitleRightMenu is
		// non-null whenever this branch runs.
		if(requestCode == RESULT_REPORT_SERVICE_SUCCESS && resultCode == RESULT_OK) {
			tvTitleRightMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化图片偏移量，当前页等
	 */
	private void initCursor(int count)
	{
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor4);
		bmWidth = cursor.getWidth();// 获取图片宽度

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// 图片偏移量
		offSet = (screenW - count * bmWidth) / (count * 2);

		// Centers the cursor in the first slot; later slides in onPageSelected are added on top of
		// this base translation rather than starting from zero.
		imvCursor.setTranslationX(offSet);
	}

	private void initData()
	{
		// A missing extra yields 0, which is still sent to both requests.
		long EquipID = getIntent().getLongExtra("EquipID", 0);
		// Both requests go out back to back with no ordering between their replies; onHttpSuccess
		// handles each one by its tag.
		runRunnable(EquipID);
		runGetEquipDoc(EquipID);
	}

	private void runRunnable(long EquipID)
	{
		// The loading message is shown only for this info request, not for the document request.
		showLoadingMessage();
		BaseRequestBean request = new BaseRequestBean();
		B_InspectTask iAndM = new B_InspectTask();
		request.t = iAndM;
		// The same B_InspectTask object is set as request.t and builds the payload; this reply is
		// the one onHttpSuccess parses as EquipInfoE.
		request.Data = iAndM.getEquipInfo(EquipID);
		mHttpTask.doRequest(request);
	}

	/**
	 * 获取设备相关资料
	 * @param buildID 设备ID号
	 */
	private void runGetEquipDoc(long buildID) {
		BaseRequestBean request = new BaseRequestBean();
		B_InspectTask data = new B_InspectTask();
		request.t = data;
		// This reply is the one onHttpSuccess converts into the EquipDocBean list.
		request.Data = data.getEquipDoc(buildID);
		mHttpTask.doRequest(request);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Listeners are set again on every resume; each setOnClickListener call replaces the
		// earlier listener, so repeated resumes do not stack them.
		lnlTopBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Tabs map to pages by listViews order: basic 0, repair 1, maintain 2, inspect 3,
		// documents 4.
		txvBasic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(0);
			}
		});
		txvMaintain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(2);
			}
		});
		txvInspect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(3);
			}
		});
		tvEquipDoc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(4);
			}
		});
		txvRepair.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			/**
			 * state ==1 的时候表示正在滑动， state==2的时候表示滑动完毕了 state==0的时候表示什么都没做，就是停在那
			 */
			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Slides the cursor by whole slot widths from the old page to the new one. For
				// example, with 216-pixel slots, moving from page 1 to page 3 animates x from 216
				// to 648, on top of the initial offSet. currentItem must be updated only after the
				// animation is built, because it supplies the start point.
				animation = new TranslateAnimation((offSet * 2 + bmWidth) * currentItem, (offSet * 2 + bmWidth) * position, 0, 0);
				currentItem = position;
				animation.setDuration(150);// 动画持续的时间
				// Fill after keeps the cursor drawn at the end point, since a view animation does
				// not move the view's own position.
				animation.setFillAfter(true);// 动画终止时的状态
				imvCursor.startAnimation(animation);// 开始动画效果
			}
		});
	}
	

	@Override
	public void onHttpSuccess(BaseResponseData result, String tag)
	{
		super.onHttpSuccess(result, tag);
		// The checks run in order. "-999" and "0000" take the server message, and "0000" sets Code
		// 1 and carries on. If neither matches and records is null, the code becomes -998. Any
		// other reply leaves rc unchanged.
		if(result.NWRespCode.equals("-999")){
			rc.Code = -999;
			rc.Summary = result.NWErrMsg;
		}else if (result.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = result.NWErrMsg;
		}else if (result.records==null) {
			rc.Code = -998;
			rc.Summary = "没有查询到该设备信息";
		}
		// Record is a separate field from the records checked above; a null Record forces -997
		// even after "0000".
		List<JSONObject> lst4Lst = result.Record;
		if (lst4Lst == null)
		{
			rc.Code = -997;
			rc.Summary = "没有查询到该设备信息";

		}
		// Any code of zero or below shows a dialog whose confirm button closes the screen, and
		// nothing is bound.
		if (rc.Code <= 0)
		{
			showConfirmDialog("提醒", this.rc.Summary, "确定", null, true, new OnDialogListener()
			{
				@Override
				public void confirm()
				{
					EquipBuildInfo.this.finish();
				}

				@Override
				public void cancel()
				{
				}
			});
			return;
		}
		// For the info reply, only the first record is used, re-parsed from its JSON text into
		// EquipInfoE; an empty list leaves eiE and the views unchanged.
		if (tag.equals("Build2037") && !lst4Lst.isEmpty())
		{
			eiE = JSON.parseObject(lst4Lst.get(0).toJSONString(), EquipInfoE.class);
			bindInfo();
		}
		if (tag.equals("Build204001"))
		{
			// For the document reply, the whole record list is converted to EquipDocBean and
			// replaces the content of mListDoc.
			mListDoc.clear();
			List<EquipDocBean> list = JSONArray.parseArray(lst4Lst.toString(), EquipDocBean.class);
			mListDoc.addAll(list);
			Log.e("TAG", "---> " + list.toString());
			mEquipDocAdapter.notifyDataSetChanged();
		}
	}

	/**
	 *	绑定数据
	 */
	private void bindInfo()
	{
		// RunningState 2 hides the work-order button; the null check covers the case where the
		// button was never looked up.
		if (eiE.RunningState == 2 && tvTitleRightMenu != null){
			tvTitleRightMenu.setVisibility(View.GONE);
		}
		txvEquipCode.setText(eiE.BuildID);
		txvEquipName.setText(eiE.BuildName);
		txvStatusName.setText(eiE.StatusName);
		txvAncestorName.setText(eiE.AncestorName);
		txvLocation.setText(eiE.Location);
		txvIncumbentName.setText(eiE.IncumbentName);
		txvSpecifications.setText(eiE.Specifications);
		txvDepict.setText(eiE.Depict);
		txvMadeCompany.setText(eiE.MadeCompany);
		
		Date dtAnnualDate = DataUtils.getDate(eiE.AnnualDate);
		// Date.getYear counts from 1900, so the date is shown only when the parsed year is 1900 or
		// later and left blank otherwise; every date in this class uses the same test.
		txvAnnualDate.setText(dtAnnualDate.getYear() >= 0 ? DataUtils.getDateTimeFormatShort(eiE.AnnualDate) : "");
		
		Date dtQualityDate = DataUtils.getDate(eiE.QualityDate);
		txvQualityDate.setText(dtQualityDate.getYear() >= 0 ? DataUtils.getDateTimeFormatShort(eiE.QualityDate) : "");
		
		txvMaintainCyale.setText(eiE.MaintainCycle);
		
		txvSpecifiedVoltage.setText(eiE.SpecifiedVoltage);
		txvSpecifiedCurrent.setText(eiE.SpecifiedCurrent);
		txvFrequency.setText(eiE.Frequency);
		txvPower.setText(eiE.Power);
		txvRuntime.setText(eiE.Runtime);
		txvTotalPower.setText(eiE.TotalPower);
		txvDoupCompanyName.setText(eiE.DoupCompanyName);
		
		Date dtDoupBegin = DataUtils.getDate(eiE.DoupBeginDate);
		Date dtDoupEnd = DataUtils.getDate(eiE.DoupEndDate);
		String strDoupBegin = dtDoupBegin.getYear() >= 0 ? DataUtils.getDateTimeFormatShort(eiE.DoupBeginDate) : "";
		String strDoupEnd = dtDoupEnd.getYear() >= 0 ? DataUtils.getDateTimeFormatShort(eiE.DoupEndDate) : "";
		
		// The tilde appears unless both ends are blank; with only a begin date the text is that
		// date followed by "~", and with only an end date it is "~" followed by that date.
		String strDoupText = strDoupBegin.isEmpty() && strDoupEnd.isEmpty() ? "" : "~";
		txvDoupBeginEndDate.setText(strDoupBegin + strDoupText + strDoupEnd);
		
		txvLinkName.setText(eiE.LinkName);
		txvLinkTel.setText(eiE.LinkTel);

		// A null or empty list is replaced by a new empty list so the adapters below always
		// receive a non-null list, and the matching empty-state text is shown.
		if (eiE.InspectList == null || eiE.InspectList.isEmpty())
		{
			eiE.InspectList = new ArrayList<InspectPlanE>();
			txvNoInspect.setVisibility(View.VISIBLE);
		}

		if (eiE.MaintainList == null || eiE.MaintainList.isEmpty())
		{
			eiE.MaintainList = new ArrayList<MaintainPlanE>();
			txvNoMaintain.setVisibility(View.VISIBLE);
		}

		if (eiE.MaintainFaultList == null || eiE.MaintainFaultList.isEmpty())
		{
			eiE.MaintainFaultList =  new ArrayList<MaintainFaultE>();
			txvNoMaintainFault.setVisibility(View.VISIBLE);
		}

		// A new adapter is created on every bind and replaces any earlier one on the same list
		// view.
		InspectAdapter inspectAdapter = new InspectAdapter(this, eiE.InspectList);
		MaintainAdapter maintainAdapter = new MaintainAdapter(this, eiE.MaintainList);
		MaintainFaultAdapter maintainFaultAdapter = new MaintainFaultAdapter(this, eiE.MaintainFaultList);

		lsvInspect.setAdapter(inspectAdapter);
		lsvMaintain.setAdapter(maintainAdapter);
		lsvMaintainFault.setAdapter(maintainFaultAdapter);

	}
	
	/**
	 * Pager adapter over a fixed list of prebuilt page views; each page's key object is the view
	 * itself, which isViewFromObject relies on.
	 */
	public class EquipPagerAdapter extends PagerAdapter{
		 
        private List<View> mListViews; 
            
        public EquipPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便
        }   
 
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object){
            // The view is only detached, so instantiateItem can add the same instance back later,
            // and the fields bound in initView stay valid.
            container.removeView(mListViews.get(position));//删除页卡
        }  
 
        @Override  
        public Object instantiateItem(ViewGroup container, int position){
            // The child index passed to addView does not decide which page is shown, because
            // ViewPager positions its children itself.
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);   
        }

        @Override  
        public int getCount() {  
            return  mListViews.size();//返回页卡的数量
        }   
            
        @Override  
        public boolean isViewFromObject(View view, Object object){  
            return view==object;
        } 
}
	
	/**
	 * Row adapter for inspection plans; resource 0 is passed because getView inflates its own
	 * layout.
	 */
	private class InspectAdapter extends ArrayAdapter<InspectPlanE>
	{

		private LayoutInflater INFLATER;
		final Context context;

		List<InspectPlanE> lst;

		public InspectAdapter(Context context, List<InspectPlanE> lst)
		{
			super(context, 0, lst);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
		}

		private class ViewHolder
		{
			public TextView txvIdx, // 序号
					txvPlanDate, // 计划时间
					txvPlanStatusName, // 计划状态
					txvOpUserName, // 操作人
					txvCycleTypeName;// 周期类型
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			InspectPlanE ipE = getItem(position);

			ViewHolder holder;
			// A recycled row reuses the holder stored under the layout id key; a new row is
			// inflated without attaching it to the parent, because ListView adds it itself.
			if (convertView == null)
			{
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_equip_info, parent,
						false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_equip_info,
						holder);
				holder.txvIdx = (TextView) convertView
						.findViewById(R.id.txvIdx);
				holder.txvPlanDate = (TextView) convertView
						.findViewById(R.id.txvPlanDate);
				holder.txvPlanStatusName = (TextView) convertView
						.findViewById(R.id.txvPlanStatusName);
				holder.txvOpUserName = (TextView) convertView
						.findViewById(R.id.txvOpUserName);
				holder.txvCycleTypeName = (TextView) convertView
						.findViewById(R.id.txvCycleTypeName);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info);
			}

			// The index column is one-based, so the first row shows 1.
			holder.txvIdx.setText(String.valueOf(position + 1));

			Date dtPlanDate = DataUtils.getDate(ipE.PlanDate);
			holder.txvPlanDate.setText(dtPlanDate.getYear() >= 0? DataUtils.getDateTimeFormatShort(ipE.PlanDate) : "");
			holder.txvPlanStatusName.setText(ipE.PlanStatusName);
			holder.txvOpUserName.setText(ipE.OpUserName);
			holder.txvCycleTypeName.setText(ipE.CycleTypeName);

			// PlanStatus 2 draws the status text grey; any other value draws it red.
			if (ipE.PlanStatus == 2)
			{
				holder.txvPlanStatusName.setTextColor(Color
						.parseColor("#999999"));
			}
			else
			{
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}

			return convertView;
		}

	}

	/**
	 * Uses the same row layout as InspectAdapter, filled from maintenance plan fields: BeginDate
	 * as the date, ChargeUserName as the person and CycClassName as the cycle.
	 */
	private class MaintainAdapter extends ArrayAdapter<MaintainPlanE>
	{

		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainPlanE> lst;

		public MaintainAdapter(Context context, List<MaintainPlanE> lst)
		{
			super(context, 0, lst);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
		}

		private class ViewHolder
		{
			public TextView txvIdx, // 序号
					txvPlanDate, // 计划时间
					txvPlanStatusName, // 计划状态
					txvOpUserName, // 操作人
					txvCycleTypeName;// 周期类型
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			MaintainPlanE ipE = getItem(position);

			ViewHolder holder;
			if (convertView == null)
			{
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_equip_info, parent,
						false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_equip_info,
						holder);
				holder.txvIdx = (TextView) convertView
						.findViewById(R.id.txvIdx);
				holder.txvPlanDate = (TextView) convertView
						.findViewById(R.id.txvPlanDate);
				holder.txvPlanStatusName = (TextView) convertView
						.findViewById(R.id.txvPlanStatusName);
				holder.txvOpUserName = (TextView) convertView
						.findViewById(R.id.txvOpUserName);
				holder.txvCycleTypeName = (TextView) convertView
						.findViewById(R.id.txvCycleTypeName);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info);
			}

			holder.txvIdx.setText(String.valueOf(position + 1));

			Date dtBeginDate = DataUtils.getDate(ipE.BeginDate);
			holder.txvPlanDate.setText(dtBeginDate.getYear() >= 0? DataUtils.getDateTimeFormatShort(ipE.BeginDate) : "");
			holder.txvPlanStatusName.setText(ipE.StatusName);
			holder.txvOpUserName.setText(ipE.ChargeUserName);
			holder.txvCycleTypeName.setText(ipE.CycClassName);

			// Status is a string here and is compared with "2" to choose grey over red.
			if (ipE.Status.equals("2"))
			{
				holder.txvPlanStatusName.setTextColor(Color
						.parseColor("#999999"));
			}
			else
			{
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}

			return convertView;
		}

	}

	/**
	 * Fault record rows use their own layout and holder, and have no status coloring.
	 */
	private class MaintainFaultAdapter extends ArrayAdapter<MaintainFaultE>
	{

		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainFaultE> lst;

		public MaintainFaultAdapter(Context context, List<MaintainFaultE> lst)
		{
			super(context, 0, lst);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
		}

		private class ViewHolder
		{
			public TextView txvIdx, // 序号
					txvFaultDate, // 发现时间
					txvFaultUserName, // 发现人
					txvContent, // 故障内容
					txvCompletedDate, // 修复时间
					txvMaintainCompanyName;// 维保公司
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			MaintainFaultE ipE = getItem(position);

			ViewHolder holder;
			if (convertView == null)
			{
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_equip_info_maintain_fault,
						parent, false);
				holder = new ViewHolder();
				convertView
						.setTag(R.layout.basic_list_item_equip_info_maintain_fault, holder);
				holder.txvIdx = (TextView) convertView
						.findViewById(R.id.txvIdx);
				holder.txvFaultDate = (TextView) convertView
						.findViewById(R.id.txvFaultDate);
				holder.txvFaultUserName = (TextView) convertView
						.findViewById(R.id.txvFaultUserName);
				holder.txvContent = (TextView) convertView
						.findViewById(R.id.txvContent);
				holder.txvCompletedDate = (TextView) convertView
						.findViewById(R.id.txvCompletedDate);
				holder.txvMaintainCompanyName = (TextView) convertView
						.findViewById(R.id.txvMaintainCompanyName);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info_maintain_fault);
			}

			holder.txvIdx.setText(String.valueOf(position + 1));
			
			// Both the fault date and the completion date are left blank when the parsed year is
			// before 1900.
			Date dtFaultDate = DataUtils.getDate(ipE.FaultDate);
			holder.txvFaultDate.setText(dtFaultDate.getYear() >= 0? DataUtils.getDateTimeFormatShort(ipE.FaultDate) : "");
			holder.txvFaultUserName.setText(ipE.FaultUserName);
			holder.txvContent.setText(ipE.FaultContent);
			
			Date dtCompletedDate = DataUtils.getDate(ipE.CompletedDate);
			holder.txvCompletedDate.setText(dtCompletedDate.getYear() >= 0? DataUtils.getDateTimeFormatShort(ipE.CompletedDate) : "");
			holder.txvMaintainCompanyName.setText(ipE.MaintainCompanyName);

			return convertView;
		}
	}
}
