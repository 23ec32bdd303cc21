/*
 * Shows the details of one piece of equipment in five swipeable pages: basic data, repair records,
 * maintenance plans, inspection plans and linked documents. onCreate builds every page view and
 * the tab cursor, then sends two requests keyed by the intent's EquipID. onHttpSuccess routes each
 * reply by its function code: "2037" fills the EquipInfoE that bindInfo spreads over the pages,
 * and "204001" refills the document list. onResume wires the tab labels to page indexes and slides
 * the cursor on every page change. A title-bar button, shown only when a GlobalApplication package
 * check fails, opens a service report for this equipment and hides itself after a successful
 * return.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.EquipDocBean;
import com.brirador.wygljava.agent.data.entity.equip.EquipInfoE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainFaultE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备信息
 */
public class EquipInfo extends BaseActivity {

	/**
	 * Request code for the service-report screen; onActivityResult matches on it before hiding the
	 * report button.
	 */
	private static final int RESULT_REPORT_SERVICE_SUCCESS = 100;

	// 左边部分
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;
	// tab tv
    private TextView txvBasic;
    private TextView txvMaintain;
    private TextView txvInspect;
    private TextView txvRepair;
    private TextView tvEquipDoc;
    // cursor
    private ImageView imvCursor;

    /**
     * Cursor bitmap width in pixels, used together with offSet to work out each tab slot's width
     * for the slide animation.
     */
    private int bmWidth;// 动画图片宽度

    // 轮换条目时的x轴坐标
    private int offSet;
    /**
     * Index of the page the cursor sits on now; onPageSelected animates from this index to the new
     * one and then overwrites it.
     */
    private int currentItem;// 当前页卡编号
    private Animation animation;
    private Bitmap cursor;// 动画图片

    // bottom
    private ViewPager viewPager;

    // 2037
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Starts as an empty instance and is replaced when the "2037" reply arrives, so the report
     * button sends whatever is bound at the moment it is clicked.
     */
    private EquipInfoE eiE = new EquipInfoE();

    // for ViewPager
    // Basic tab
    private TextView txvEquipCode, txvEquipName, txvStatusName, txvIncumbentName
            , txvAncestorName, txvLocation, txvSpecifications, txvDepict
            , txvMadeCompany, txvMaintainCyale, txvAnnualDate, txvQualityDate
            , txvSpecifiedVoltage, txvSpecifiedCurrent, txvFrequency, txvPower
            , txvRuntime, txvTotalPower, txvDoupBeginEndDate, txvDoupCompanyName
            , txvLinkName, txvLinkTel;
    // Maintain tab
    private TextView txvNoMaintain;
    private ListView lsvMaintain;
    // Inspect tab
    private TextView txvNoInspect;
    private ListView lsvInspect;
    // Repair tab
    private TextView txvNoMaintainFault;
    private ListView lsvMaintainFault;
    // Doc tab
    private ListView listViewDoc;
    /**
     * The document adapter is built over this list object; replies clear and refill it in place
     * rather than assigning a new list.
     */
    private List<EquipDocBean> mListDoc = new ArrayList<>();
    private SimpleListAdapter<EquipDocBean> mEquipDocAdapter;
    private TextView tvEmptyDoc;

    /**
     * Stays null when the package check in initView is true, because the view is only looked up
     * inside that branch.
     */
    private View tvTitleRightMenu;

    /**
     * Order matters: initView must create the pager, list views and document adapter before
     * initData sends the requests whose replies write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_equip_info);

        initView();

        initData();
    }

    /**
     * Looks up the header views, inflates the five pages, attaches them to the pager and caches
     * each page's child views by page index, so those indexes must match the order of views.add
     * below.
     */
    private void initView() {
        // 设置页面标题
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("设备信息");

        tvEquipDoc = (TextView) findViewById(R.id.tv_equip_doc);

        txvBasic = (TextView) findViewById(R.id.txvBasic);
        txvMaintain = (TextView) findViewById(R.id.txvMaintain);
        txvInspect = (TextView) findViewById(R.id.txvInspect);
        txvRepair = (TextView) findViewById(R.id.txvRepair);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // initCursor
        imvCursor = (ImageView) findViewById(R.id.imvCursor);

        /// inflate ViewPager childview
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated with no parent; EquipPagerAdapter adds them to the pager container
        // when it instantiates each page.
        View basicView = inflater.inflate(R.layout.basic_viewpager_equip_info_1, null);
        View maintainView = inflater.inflate(R.layout.basic_viewpager_equip_info_2, null);
        View inspectView = inflater.inflate(R.layout.basic_viewpager_equip_info_3, null);
        View repairView = inflater.inflate(R.layout.basic_viewpager_equip_info_4, null);
        View docView = inflater.inflate(R.layout.basic_viewpager_equip_info_5, null);
        // 页序：基本、维修、保养、巡检、文档
        List<View> views = new ArrayList<View>();
        // Pager order is basic 0, repair 1, maintain 2, inspect 3, doc 4; the views.get indexes
        // below and the tab click handlers in onResume all depend on this order.
        views.add(basicView);
        views.add(repairView);
        views.add(maintainView);
        views.add(inspectView);
        views.add(docView);
        EquipPagerAdapter vpAdapter = new EquipPagerAdapter(views);
        // The adapter count, five here, sizes the cursor layout computed by initCursor.
        viewPager.setAdapter(vpAdapter);

        //initCursor
        initCursor(vpAdapter.getCount());

        /// set viewpager childview
        // Basic tab
        txvEquipCode = (TextView) views.get(0).findViewById(R.id.txvEquipCode);
        // Every basic-page field comes from page 0, the only page holding these ids.
        txvEquipName = (TextView) views.get(0).findViewById(R.id.txvEquipName);
        txvStatusName = (TextView) views.get(0).findViewById(R.id.txvStatusName);
        txvAncestorName = (TextView) views.get(0).findViewById(R.id.txvAncestorName);
        txvLocation = (TextView) views.get(0).findViewById(R.id.txvLocation);
        txvIncumbentName = (TextView) views.get(0).findViewById(R.id.txvIncumbentName);
        txvSpecifications = (TextView) views.get(0).findViewById(R.id.txvSpecifications);
        txvDepict = (TextView) views.get(0).findViewById(R.id.txvDepict);
        txvMadeCompany = (TextView) views.get(0).findViewById(R.id.txvMadeCompany);
        txvAnnualDate = (TextView) views.get(0).findViewById(R.id.txvAnnualDate);
        txvQualityDate = (TextView) views.get(0).findViewById(R.id.txvQualityDate);
        txvMaintainCyale = (TextView) views.get(0).findViewById(R.id.txvMaintainCyale);
        txvSpecifiedVoltage = (TextView) views.get(0).findViewById(R.id.txvSpecifiedVoltage);
        txvSpecifiedCurrent = (TextView) views.get(0).findViewById(R.id.txvSpecifiedCurrent);
        txvFrequency = (TextView) views.get(0).findViewById(R.id.txvFrequency);
        txvPower = (TextView) views.get(0).findViewById(R.id.txvPower);
        txvRuntime = (TextView) views.get(0).findViewById(R.id.txvRuntime);
        txvTotalPower = (TextView) views.get(0).findViewById(R.id.txvTotalPower);
        txvDoupCompanyName = (TextView) views.get(0).findViewById(R.id.txvDoupCompanyName);
        txvDoupBeginEndDate = (TextView) views.get(0).findViewById(R.id.txvDoupBeginEndDate);
        txvLinkName = (TextView) views.get(0).findViewById(R.id.txvLinkName);
        txvLinkTel = (TextView) views.get(0).findViewById(R.id.txvLinkTel);

        // Maintain tab
        lsvMaintain = (ListView) views.get(2).findViewById(R.id.lsvMaintain);
        // Maintenance widgets live on page 2 and inspection widgets on page 3, although their
        // layouts are numbered 2 and 3 while repair, from layout 4, sits at page 1.
        txvNoMaintain = (TextView) views.get(2).findViewById(R.id.txvNoMaintain);
        // Inspect tab
        lsvInspect = (ListView) views.get(3).findViewById(R.id.lsvInspect);
        txvNoInspect = (TextView) views.get(3).findViewById(R.id.txvNoInspect);
        // Repair tab
        lsvMaintainFault = (ListView) views.get(1).findViewById(R.id.lsvMaintainFault);
        txvNoMaintainFault = (TextView) views.get(1).findViewById(R.id.txvNoMaintainFault);

        //Doc
        listViewDoc = (ListView) views.get(4).findViewById(R.id.list_view_doc);
        tvEmptyDoc = (TextView) views.get(4).findViewById(R.id.tv_empty_doc);

        // With the empty view set, the list shows tvEmptyDoc whenever the adapter has no rows, so
        // no manual visibility toggling is needed for documents.
        listViewDoc.setEmptyView(tvEmptyDoc);

        // Each document row shows only its Title; the click handler below reads KnowledgeID from
        // the same mListDoc entry.
        mEquipDocAdapter = new SimpleListAdapter<EquipDocBean>(mContext, mListDoc, R.layout.adapter_equip_doc) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder holder, EquipDocBean equipDoc, int position) {
                holder.setText(R.id.tv_equip_doc, equipDoc.Title);
            }
        };

        listViewDoc.setAdapter(mEquipDocAdapter);

        // Builds a read-only page URL from the server root, the clicked document's KnowledgeID and
        // the stored ext ID and user token as query parameters, then hands it to the shared
        // webview intent helper.
        listViewDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mListDoc directly, so the list must not change between
                // binding and click without notifyDataSetChanged.
                StringBuffer buffer = new StringBuffer();
                buffer.append(LocalStoreSingleton.Server_ROOT);
                buffer.append("/Mobile/KnowledgeReadOnly.aspx?id=");
                buffer.append(mListDoc.get(position).KnowledgeID);
                buffer.append("&NWExID=");
                buffer.append(LocalStoreSingleton.getInstance().getExtID());
                buffer.append("&session=");
                buffer.append(LocalStoreSingleton.getInstance().getUserToken());

                // A bare MenuE carrying only WebURL is enough for MenuUtils to build the webview
                // intent.
                MenuE menu = new MenuE();
                menu.WebURL = buffer.toString();
                final Intent intent = MenuUtils.GetWebviewIntent(mContext, menu);
                startActivity(intent);
            }
        });

        // The report button is hidden by default in the layout and only shown and wired when this
        // check is false; otherwise tvTitleRightMenu stays null.
        if (!GlobalApplication.getInstance().isPackageHengDa(mContext)) {
            tvTitleRightMenu = findViewById(R.id.tv_title_right_menu);
            tvTitleRightMenu.setVisibility(View.VISIBLE);
            tvTitleRightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the service-add screen for result so onActivityResult can react to a
                    // completed report.
                    Intent intent = new Intent(mContext, ServiceAddFlowstyleW.class);
                    Bundle bundle = new Bundle();

                    // 特定客户的报修需要指定服务类型
                    if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
                        intent.putExtra("ServiceKind", 1);
                    }

                    // The flag and the serialized equipment let the report screen know it was
                    // started from equipment and which item it concerns.
                    intent.putExtra("from_equip", true);

                    // eiE is read at click time, so before the "2037" reply arrives an empty
                    // EquipInfoE is sent.
                    bundle.putSerializable("extra_equip_repair", eiE);
                    intent.putExtras(bundle);
                    intent.putExtra("FlowStyleID", "w");
                    // FlowStyleID "w" selects the flow style the report screen uses.
                    startActivityForResult(intent, RESULT_REPORT_SERVICE_SUCCESS);
                }
            });
        }
    }

    /**
     * Only a RESULT_OK return for the report request counts; cancelling the report leaves the
     * button visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hiding the button after a successful report means one report per visit to this screen.
        if (requestCode == RESULT_REPORT_SERVICE_SUCCESS
                && resultCode == RESULT_OK) {
            tvTitleRightMenu.setVisibility(View.GONE);
        }
    }

    /** 初始化动画 */
    private void initCursor(int count) {
        // Loads the cursor bitmap once to get its width for the offset math.
        cursor = BitmapFactory.decodeResource(getResources(),
                R.drawable.cursor4);// 设置动画图片
        bmWidth = cursor.getWidth();// 获取图片宽度
        int screen = getResources().getDisplayMetrics().widthPixels;// 获取分辨率宽度
        // Splits each of count equal tab slots so the cursor is centred in it: with a screen 1080
        // wide, a bitmap 60 wide and 5 tabs, (1080 - 300) / 10 = 78, giving a slot width 2*78+60 =
        // 216 = 1080/5; integer division drops any remainder.
        offSet = (screen - bmWidth * count) / (count * 2);// 计算偏移量
        // Places the cursor centred under tab 0 before any animation runs.
        imvCursor.setTranslationX(offSet);// imageview初始化位置
    }

	/**
	 * Sends both requests back to back; their replies come back independently through
	 * onHttpSuccess.
	 */
	private void initData() {
        // 获取设备ID
        long equipID = this.getIntent().getLongExtra("EquipID", 0);

        // A missing EquipID extra falls back to 0, which is still sent to the server as is.
        runRunnable(equipID);

        // The document request does not show the loading message; only the info request does.
        runGetEquipDoc(equipID);
	}

	// 2037
	private void runRunnable(long equipID) {
		// Asks B_InspectTask for the equipment info payload and sends it through the shared
		// mHttpTask; the reply comes back tagged "2037".
		showLoadingMessage();
		// A fresh request and task object per call, so the two requests share no state.
		BaseRequestBean request = new BaseRequestBean<>();
		B_InspectTask t = new B_InspectTask();
		request.t = t;
		request.Data = t.getEquipInfo(equipID);
		mHttpTask.doRequest(request);
	}

	/**
	 * Sends the document query for the same equipment; its reply is handled under function code
	 * "204001".
	 */
	private void runGetEquipDoc(long equipID) {
	    BaseRequestBean request = new BaseRequestBean<>();
	    B_InspectTask t = new B_InspectTask();
	    request.t = t;
	    request.Data = t.getEquipDoc(equipID);
	    mHttpTask.doRequest(request);
    }

    /**
     * Listeners are assigned on every resume; each setter replaces the previous listener, so
     * repeated resumes don't stack handlers.
     */
    @Override
    protected void onResume() {
        // Each tab label jumps to the page index fixed by the views order in initView.
        super.onResume();
        // 绑定事件
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Tab indexes: basic 0, maintain 2, inspect 3, doc 4, repair 1, matching the page order
        // rather than the on-screen order of the labels.
        txvBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(0);
            }
        });
        txvMaintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(2);
            }
        });
        txvInspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(3);
            }
        });
        tvEquipDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4);
            }
        });
        txvRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(1);
            }
        });

        // Only page selection matters here; scroll callbacks are left empty, so the cursor jumps
        // per page rather than tracking the finger.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // 每次滑动后都把动画的偏移量重新设置
                animation = new TranslateAnimation((2 * offSet + bmWidth)
                        * currentItem, (2 * offSet + bmWidth) * arg0, 0, 0);
                // Slides from the old slot to the new one, each slot being 2*offSet+bmWidth wide:
                // with a slot of 216, going from page 1 to page 3 moves the cursor from x=216 to
                // x=648 relative to its start.
                currentItem = arg0;
                // A 150 ms slide, and setFillAfter keeps the cursor at the end position instead of
                // snapping back to the start once the animation ends.
                animation.setDuration(150);
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }
        });
    }


    /**
     * Handles replies for both requests and shares the single rc field between them, so a code set
     * by one reply can still be there when the next reply is checked.
     */
    @Override
    public void onHttpSuccess(BaseResponseData result, String NWFuncCode) {
        // Response code "-999" records an error and "0000" records success with the server
        // message; any other code only records an error when records is null and otherwise leaves
        // rc as it was.
        super.onHttpSuccess(result, NWFuncCode);

        //对返回参数进行处理
        if (result.NWRespCode.equals("-999")) {
            // Code values at or below zero are treated as failures by the check further down.
            rc.Code = -999;
            rc.Summary = result.NWErrMsg;
        } else if (result.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = result.NWErrMsg;
        } else {
            // Checks the lower-case records field, while the later checks and the parsing use
            // Record.
            if (result.records == null) {
                rc.Code = -998;
                rc.Summary = "没有查询到该设备信息";
            }
        }
        // A null Record overrides whatever the response code set, because the later parsing needs
        // it.
        if (result.Record == null) {
            rc.Code = -997;
            rc.Summary = "没有查询到该设备信息";
        }
        // On failure a confirm dialog shows the summary and closes the screen when confirmed;
        // return stops any parsing of the reply.
        if (rc.Code <= 0) {
            showConfirmDialog("提醒", rc.Summary, "确定", null, true, new OnDialogListener() {

                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {}
            });
            return;
        }
        // Only the first element of Record is used: it is serialized back to JSON text and parsed
        // as EquipInfoE before every page is bound from it.
        if (NWFuncCode.equals("2037") && !result.Record.isEmpty()) {
            eiE = JSON.parseObject(((JSONObject) result.Record.get(0)).toJSONString(), EquipInfoE.class);
            bindInfo();
        }

        // Document replies turn the whole Record array into EquipDocBean entries.
        if (NWFuncCode.equals("204001")) {
            // Clearing first keeps a repeated reply from duplicating rows; notifyDataSetChanged
            // then redraws, and the empty view appears when nothing was parsed.
            mListDoc.clear();
            mListDoc.addAll(JSONArray.parseArray(result.Record.toString(), EquipDocBean.class));
            Log.e("TAG", "---> " + mListDoc.toString());
            mEquipDocAdapter.notifyDataSetChanged();
        }
    }

    // 绑定信息
    private void bindInfo() {
        // A RunningState of 2 hides the report button; the null check covers the branch where the
        // button was never looked up.
        if (eiE.RunningState == 2 && tvTitleRightMenu != null) {
            tvTitleRightMenu.setVisibility(View.GONE);
        }
        // Basic tab
        txvEquipCode.setText(eiE.EquipID);
        txvEquipName.setText(eiE.EquipName);
        txvStatusName.setText(eiE.StatusName);
        txvAncestorName.setText(eiE.AncestorName);
        txvLocation.setText(eiE.Location);
        txvIncumbentName.setText(eiE.IncumbentName);
        txvSpecifications.setText(eiE.Specifications);
        txvDepict.setText(eiE.Depict);
        txvMadeCompany.setText(eiE.MadeCompany);
        // Date.getYear returns the year minus 1900, so a negative value means a date before 1900,
        // which is shown as an empty string instead of a formatted date.
        txvAnnualDate.setText(DataUtils.getDate(eiE.AnnualDate).getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.AnnualDate));
        txvQualityDate.setText(DataUtils.getDate(eiE.QualityDate).getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.QualityDate));
        txvMaintainCyale.setText(eiE.MaintainCycle);
        txvSpecifiedVoltage.setText(eiE.SpecifiedVoltage);
        txvSpecifiedCurrent.setText(eiE.SpecifiedCurrent);
        txvFrequency.setText(eiE.Frequency);
        txvPower.setText(eiE.Power);
        txvRuntime.setText(eiE.Runtime);
        txvTotalPower.setText(eiE.TotalPower);
        txvDoupCompanyName.setText(eiE.DoupCompanyName);
        // Both ends of the warranty period get the same pre-1900 blank test before they are joined
        // into one range.
        Date beginDate = DataUtils.getDate(eiE.DoupBeginDate);
        Date endDate = DataUtils.getDate(eiE.DoupEndDate);
        String beginDateStr = beginDate.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.DoupBeginDate);
        String endDateStr = endDate.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.DoupEndDate);
        // The "~" appears when at least one side has text: only a begin date gives "begin~", only
        // an end date gives "~end", and neither gives "".
        String between = beginDateStr.isEmpty() && endDateStr.isEmpty() ? "" : "~";
        txvDoupBeginEndDate.setText(beginDateStr + between + endDateStr);

        txvLinkName.setText(eiE.LinkName);
        txvLinkTel.setText(eiE.LinkTel);
        // Inspect tab
        if (eiE.InspectList == null || eiE.InspectList.isEmpty()) {
            // Empty or missing lists are replaced with an empty ArrayList so the adapter below
            // always gets a non-null list, and the empty label is shown.
            eiE.InspectList = new ArrayList<InspectPlanE>();
            txvNoInspect.setVisibility(View.VISIBLE);
        }
        // Maintain tab
        if (eiE.MaintainList == null || eiE.MaintainList.isEmpty()) {
            // Same handling for maintenance plans: a null or empty list becomes a new empty list
            // and the no-maintenance label is made visible.
            eiE.MaintainList = new ArrayList<MaintainPlanE>();
            txvNoMaintain.setVisibility(View.VISIBLE);
        }
        // Repair tab
        if (eiE.MaintainFaultList == null
                || eiE.MaintainFaultList.isEmpty()) {
            // Same handling for repair records, showing the no-repair label.
            eiE.MaintainFaultList = new ArrayList<MaintainFaultE>();
            txvNoMaintainFault.setVisibility(View.VISIBLE);
        }

        // New adapters are created on each bind, each reading the list just checked on eiE.
        InspectAdapter inspectAdapter = new InspectAdapter(this,
                eiE.InspectList);
        MaintainAdapter maintainAdapter = new MaintainAdapter(this,
                eiE.MaintainList);
        MaintainFaultAdapter maintainFaultAdapter = new MaintainFaultAdapter(
                this, eiE.MaintainFaultList);

        lsvInspect.setAdapter(inspectAdapter);
        lsvMaintain.setAdapter(maintainAdapter);
        lsvMaintainFault.setAdapter(maintainFaultAdapter);
    }

	// Inspect
	private class InspectAdapter extends ArrayAdapter<InspectPlanE> {
		/**
		 * Fills page 3 rows from InspectPlanE entries using the shared basic_list_item_equip_info
		 * row layout; lst and context are stored but rows come from getItem.
		 */
		private LayoutInflater INFLATER;
		final Context context;
		List<InspectPlanE> lst;

		/**
		 * Resource id 0 is passed because getView inflates its own layout and never relies on
		 * ArrayAdapter's default row view.
		 */
		public InspectAdapter(Context context, List<InspectPlanE> objects) {
			super(context, 0, objects);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = objects;
		}

		/**
		 * Caches the row's five TextViews so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public TextView txvIdx, txvPlanDate, txvPlanStatusName,
					txvOpUserName, txvCycleTypeName;
		}

		/**
		 * Reuses a recycled row when one is given; otherwise inflates a new row, caches its views
		 * and tags the holder onto it.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			InspectPlanE data = getItem(position);

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_equip_info, parent, false);

				holder = new ViewHolder();

				// The holder is tagged under the layout id as key, so reading it back must use the
				// same key.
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
			} else {
				// A recycled row already carries its holder under the same layout-id key.
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_equip_info);
			}

			// Rows are numbered from 1: position 0 shows "1".
			holder.txvIdx.setText(String.valueOf(position + 1));
			// A plan date before 1900 shows as blank, using the same getYear test as the basic
			// page.
			holder.txvPlanDate.setText(DataUtils.getDate(data.PlanDate).getYear() < 0 ? ""
					: DataUtils.getDateTimeFormatShort(data.PlanDate));
			holder.txvPlanStatusName.setText(data.PlanStatusName);
			holder.txvOpUserName.setText(data.OpUserName);
			holder.txvCycleTypeName.setText(data.CycleTypeName);
			// Status 2 is drawn in grey and every other status in red.
			if (data.PlanStatus == 2) {
				holder.txvPlanStatusName.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}
			return convertView;
		}
	}

	// Maintain
	private class MaintainAdapter extends ArrayAdapter<MaintainPlanE> {
		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainPlanE> lst;

		/**
		 * Fills the maintenance rows with the same layout and holder pattern as InspectAdapter,
		 * but maps BeginDate, StatusName, ChargeUserName and CycClassName into those columns.
		 */
		public MaintainAdapter(Context context, List<MaintainPlanE> objects) {
			super(context, 0, objects);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = objects;
		}

		private class ViewHolder {
			public TextView txvIdx, txvPlanDate, txvPlanStatusName,
					txvOpUserName, txvCycleTypeName;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MaintainPlanE data = getItem(position);

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_equip_info, parent, false);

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
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_equip_info);
			}

			holder.txvIdx.setText(String.valueOf(position + 1));
			// The begin date fills the plan-date column, blank when before 1900.
			holder.txvPlanDate.setText(DataUtils.getDate(data.BeginDate).getYear() < 0 ? ""
					: DataUtils.getDateTimeFormatShort(data.BeginDate));
			holder.txvPlanStatusName.setText(data.StatusName);
			holder.txvOpUserName.setText(data.ChargeUserName);
			holder.txvCycleTypeName.setText(data.CycClassName);
			// Status here is a String, compared with "2" for grey and red otherwise.
			if (data.Status.equals("2")) {
				holder.txvPlanStatusName.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}
			return convertView;
		}
	}

	// MaintainFault
	private class MaintainFaultAdapter extends ArrayAdapter<MaintainFaultE> {
		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainFaultE> lst;

		/**
		 * Fills the repair rows from MaintainFaultE using the maintain_fault row layout, which has
		 * six columns instead of five.
		 */
		public MaintainFaultAdapter(Context context,
				List<MaintainFaultE> objects) {
			super(context, 0, objects);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = objects;
		}

		private class ViewHolder {
			public TextView txvIdx, txvFaultDate, txvFaultUserName, txvContent,
					txvCompletedDate, txvMaintainCompanyName;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled by the same holder and tag-key pattern, keyed on the
			// maintain_fault layout id.
			MaintainFaultE data = getItem(position);

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = INFLATER
						.inflate(
								R.layout.basic_list_item_equip_info_maintain_fault,
								parent, false);

				holder = new ViewHolder();

				convertView.setTag(
						R.layout.basic_list_item_equip_info_maintain_fault,
						holder);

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
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_equip_info_maintain_fault);
			}

			holder.txvIdx.setText(String.valueOf(position + 1));
			// Fault and completion dates each blank out when before 1900, so an unfinished repair
			// can show an empty completion date.
			holder.txvFaultDate.setText(DataUtils.getDate(data.FaultDate).getYear() < 0 ? ""
					: DataUtils.getDateTimeFormatShort(data.FaultDate));
			holder.txvFaultUserName.setText(data.FaultUserName);
			holder.txvContent.setText(data.FaultContent);
			// Completion date follows the same blank-before-1900 rule as the fault date.
			holder.txvCompletedDate.setText(DataUtils.getDate(data.CompletedDate).getYear() < 0 ? ""
					: DataUtils.getDateTimeFormatShort(data.CompletedDate));
			holder.txvMaintainCompanyName.setText(data.MaintainCompanyName);
			return convertView;
		}
	}

	// for ViewPager
	public class EquipPagerAdapter extends PagerAdapter {

	    /**
	     * The five page views are kept alive in this list for the whole screen, so pages are added
	     * and removed from the container rather than re-inflated.
	     */
	    private List<View> mListViews;
		
		public EquipPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing only detaches the view; it stays in mListViews and is added again by
			// instantiateItem.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		@Override
	    public int getCount() {
	        return  mListViews.size(); 
	    }
		
	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	        // Matches a child view to its page key by reference, since instantiateItem returns the
	        // view itself.
	        return arg0 == arg1; 
	    }
	}
}
