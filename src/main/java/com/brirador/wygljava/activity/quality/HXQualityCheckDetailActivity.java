/*
 * Shows one quality-check plan, loaded by the "ID" extra from the local SQL store, with its check
 * contents as a grid popup and a horizontal strip, and the check points of the selected content in
 * a list below. All of the plan's detail rows are held in detaiListall, and getCheckList filters
 * them into detaiListcheck for the content chosen by CheckContentID and selectPos. Points can be
 * added through a picker screen or a scanned QR code, and unchecked points can be deleted. After
 * each such change initAndSaveTop recounts the totals, pass rate and coverage rate, writes the
 * plan back, and onChecked hands the updated plan to the caller. A map screen can also show every
 * checked point, ordered by its location time.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.HXQualityCheckHorListDetailViewAdapter;
import com.brirador.wygljava.adapter.HXQualityCheckListDetailViewAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.soldatix.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Implements SelPos so the horizontal content adapter can report taps back through Pick.
 */
public class HXQualityCheckDetailActivity extends BaseActivity implements HXQualityCheckHorListDetailViewAdapter.SelPos
{
    private HXQualityCheckHorListDetailViewAdapter horListDetailViewAdapter;
    private RecyclerView horizontialListView;
    private FullSizeListView listView;
    private HXQualityCheckListDetailViewAdapter listDetailViewAdapter;
    private HomeTitleBar title_lay;
    private ScrollView scrollView;
    private LinearLayout bottom_LL;
    private TextView tips;
    //检查内容ID
    private int ID,CheckContentID = 0;
    private final int DetailrequestCode=99;
    /**
     * Every detail row of the plan, across all check contents, reloaded from the store on each
     * recalculation.
     */
    private List<HX_B_QualityCheck_Detail> detaiListall=new ArrayList<>();
    /**
     * Rows for the selected check content only. getCheckList replaces this list with a new object,
     * so the list adapter must be handed the new list through update() every time.
     */
    private List<HX_B_QualityCheck_Detail> detaiListcheck = new ArrayList<>();
    private LinearLayout lylt_fliter,lnlRight;

    private Solve7PopupWindow popupWindow;
    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();
    private ReturnCodeE rc = new ReturnCodeE();
    private LinearLayoutManager linearLayoutManager;
    //保存Sql
    private Hx_B_QualityPlan_Sql bSql;
    private TextView finishNum,passRate,coverageRate,ItemName,ItemCode;
    //添加检查点请求码
    private final int addPointRequest = 20,addPointByQrCode = 21;
    private String DelGuid = "";//要删除的检查点GUID
    /**
     * Index into checkItem.CheckContentList of the selected content, shared by the grid popup
     * highlight, the horizontal strip and Pick.
     */
    private int selectPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store must be obtained before initView, because initView queries it at once.
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_check_detail);
        initView();
    }

    void initView()
    {
        //过来的ID是PlanID
        Intent intent = getIntent();
        if(intent.hasExtra("ID"))
        {
            ID = intent.getIntExtra("ID", 0);
        }
        //获得检查主表和检查详情
        checkItem = bSql.GetPlanByQueryID(ID,rc);
        // Both queries use the same plan ID, so the header, the content list and the detail rows
        // all describe one plan.
        detaiListall = bSql.GetPlanDetailByQueryID(ID, rc);

        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setCenterTitle("品质检查");
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        bottom_LL = (LinearLayout) findViewById(R.id.bottom_LL);

        lylt_fliter = (LinearLayout) findViewById(R.id.lylt_fliter);
        finishNum = (TextView)findViewById(R.id.finishNum);
        coverageRate = (TextView)findViewById(R.id.coverageRate);
        passRate = (TextView)findViewById(R.id.passRate);
        tips = (TextView) findViewById(R.id.tips);

        lnlRight = (LinearLayout) findViewById(R.id.lnlRight);
        //检查项目名称和编号
        ItemName = (TextView) findViewById(R.id.ItemName);
        ItemCode = (TextView) findViewById(R.id.ItemCode);
        ItemName.setText(checkItem.ItemName);
        ItemCode.setText(checkItem.ItemCode);
        horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontialListView.setLayoutManager(linearLayoutManager);
        // Passing this activity as the listener routes horizontal-strip taps to Pick.
        horListDetailViewAdapter = new HXQualityCheckHorListDetailViewAdapter(this,checkItem.CheckContentList,this);
        horizontialListView.setAdapter(horListDetailViewAdapter);
        // The strip stays hidden while the content popup is open, and the popup's dismiss listener
        // makes it visible.
        horizontialListView.setVisibility(View.INVISIBLE);
        if(checkItem.CheckContentList.size()>0)
            tips.setText(checkItem.CheckContentList.get(0).CheckMethodDetail);
        listView = (FullSizeListView) findViewById(R.id.listview);
        // With no check contents, CheckContentID stays 0 and the list starts empty.
        if(checkItem.CheckContentList.size()>0) {
            //检查内容ID
            CheckContentID = checkItem.CheckContentList.get(0).CheckContentID;
            detaiListcheck = getCheckList(checkItem.CheckContentList.get(0).CheckContentID);
        }
        listDetailViewAdapter = new HXQualityCheckListDetailViewAdapter(this, detaiListcheck);
        listView.setAdapter(listDetailViewAdapter);

        // With this pattern 0.4 * 100 becomes "40.00"; a zero rate is left unformatted here.
        DecimalFormat df = new DecimalFormat("###.00");
        finishNum.setText("("+checkItem.CheckCount+"/"+ checkItem.ItemCount+")");
        if(checkItem.PassRate!=0)
            passRate.setText(df.format(checkItem.PassRate*100)+"%");
        if(checkItem.CoverRate!=0)
            coverageRate.setText(df.format(checkItem.CoverRate*100)+"%");
        title_lay.setRighVisibleSM(checkItem.IsChecked==1?View.GONE:View.VISIBLE);
        bottom_LL.setVisibility(checkItem.IsChecked==1?View.GONE:View.VISIBLE);
        //部分字段设置显示提示（只显示不能用）   0是能用   1是不能用
        String settings = LocalStoreSingleton.getInstance().getAppSetting();
        // Position 10 of the app settings string overrides the IsChecked-based visibility of the
        // add-point bar: '0' shows it, any other character hides it. Shorter strings leave the
        // earlier choice in place.
        if (settings.length() >= 11) {
            char aChar = settings.charAt(10);
            if (aChar == '0') {
                bottom_LL.setVisibility(View.VISIBLE);
            } else {
                bottom_LL.setVisibility(View.GONE);
            }
        }
        // The popup is posted rather than shown directly, so it opens after the anchor view has
        // been laid out and attached.
        findViewById(R.id.lylt_fliter).post(new Runnable() {
            @Override
            public void run() {
               showPopupWindow(lylt_fliter);
            }
        });
    }
    //根据检查内容ID找到检查详情
    List<HX_B_QualityCheck_Detail> getCheckList(int CheckContentID)
    {
        // Matching uses each detail's ItemID against the content ID; doAddPoint writes the content
        // ID into ItemID so new rows match. The method also overwrites the detaiListcheck field as
        // a side effect.
        detaiListcheck = new ArrayList<>();
        for(int a=0;a<detaiListall.size();a++)
        {
            if(detaiListall.get(a).ItemID==CheckContentID)
            {
                detaiListcheck.add(detaiListall.get(a));
            }
        }
        return detaiListcheck;
    }
    void initAndSaveTop()
    {
        // Detail rows are re-read from the store so totals reflect saves and deletes made just
        // before this call.
        detaiListall = bSql.GetPlanDetailByQueryID(ID, rc);
        if(detaiListall==null) {
            finishNum.setText("0/0");
            passRate.setText("0%");
            coverageRate.setText("0%");
            return;
        }
        //重新计算已经检查，和未通过的
        checkItem.ItemCount= detaiListall.size();
        int CheckCount = 0;
        // NoPassCount starts at the total and drops once per checked-and-passed row. For example,
        // 5 rows with 3 checked, 2 of them passed, leave NoPassCount 3, so the pass rate is
        // (5-3)/5 = 0.4.
        int NoPassCount =checkItem.ItemCount;
        for(int a=0;a<detaiListall.size();a++)
        {
            if(detaiListall.get(a).IsChecked==1)
            {
                CheckCount++;
                if(detaiListall.get(a).IsPass==1)
                {
                    NoPassCount--;
                }
            }
        }
        DecimalFormat df = new DecimalFormat("###.00");
        checkItem.CheckCount = CheckCount;
        checkItem.NoPassCount =NoPassCount;
        finishNum.setText("("+checkItem.CheckCount+"/"+ checkItem.ItemCount+")");

        BigDecimal b;
        try{
            // With ItemCount 0 the division gives NaN, and BigDecimal rejects NaN with
            // NumberFormatException, which the catch turns into a rate of 0.
            b = new BigDecimal((checkItem.ItemCount-checkItem.NoPassCount)*1.0 / checkItem.ItemCount);
        }catch(NumberFormatException e){
            b = new BigDecimal(0);
        }
        // Rounded to four decimals, so a pass rate of 2/3 is stored as 0.6667 and shown as
        // "66.67%".
        checkItem.PassRate = b.setScale(4,BigDecimal.ROUND_HALF_UP).floatValue();
        if(checkItem.PassRate!=0)
            passRate.setText(df.format(checkItem.PassRate*100)+"%");
        else
            passRate.setText("0%");
        // 计算覆盖率
        double coverRate = getCoverRate(checkItem.CheckContentList);
        try{
            b = new BigDecimal(coverRate);
        }catch(NumberFormatException e){
            b = new BigDecimal(0);
        }
        checkItem.CoverRate = b.setScale(4,BigDecimal.ROUND_HALF_UP).floatValue();
        if(checkItem.CoverRate!=0)
            coverageRate.setText(df.format(checkItem.CoverRate*100)+"%");
        else
            coverageRate.setText("0%");
        checkItem.IsUpload = 1;
        // The recalculated counts and rates are persisted on the plan row together with IsUpload
        // set to 1.
        bSql.updateHX_B_QualityCheck(checkItem,rc);

        if(checkItem.CheckContentList.size()>0) {
            // Restores detaiListcheck to the selected content after getCoverRate has replaced it.
            detaiListcheck = getCheckList(CheckContentID);
        }
        listDetailViewAdapter.update(detaiListcheck);
    }
    /**
     * 计算必检内容的覆盖率：必检内容中至少有一个检查点已检查即算覆盖
     */
    private double getCoverRate(ArrayList<HxCheckContent> CheckContentList)
    {
        // Only contents with IsMustItem 1 count. For example, 4 must-check contents of which 2
        // have at least one checked point give 2/4 = 0.5, shown as "50.00%".
        int CheckCount=0,IsMustCount=0;
        for(HxCheckContent content:CheckContentList)
        {
            if(content.IsMustItem == 1)
            {
                IsMustCount++;
                boolean IsChecked = false;
                int ContentID = content.CheckContentID;
                List<HX_B_QualityCheck_Detail> listCheckDetail = getCheckList(ContentID);
                for(HX_B_QualityCheck_Detail Detail:listCheckDetail)
                {
                    if(Detail.IsChecked == 1)
                    {
                        IsChecked = true;
                        break;
                    }
                }
                if(IsChecked)
                    CheckCount++;
            }
        }
        double coverRate;
        // With no must-check contents the rate is 0, which avoids a division by zero.
        if(IsMustCount!=0){
            coverRate = 1.0 *CheckCount/IsMustCount;
        }else
            coverRate = 0;
        return coverRate;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Listeners are attached on each resume, and each call replaces the previous listener on
        // the same view.
        lylt_fliter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);

            }
        });
        //地图显示
        lnlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.处理数据
                ArrayList<HxCheckDetailMapPointE> points = new ArrayList<>();
                // Only checked rows go to the map. A row whose coordinates fail to parse or
                // validate is still added, with 0,0 as its position.
                for(int a=0;a<detaiListall.size();a++) {
                    HX_B_QualityCheck_Detail detail = detaiListall.get(a);
                    if(detail.IsChecked==1) {
                        HxCheckDetailMapPointE point = new HxCheckDetailMapPointE();
                        point.PointID = detail.PointID;
                        point.PointName = detail.PointName;
                        point.CheckContent = detail.CheckContent;
                        point.IsPass = detail.IsPass;
                        point.CheckStateStr = detail.CheckStateStr;
                        point.UpdateDate = detail.UpdateDate;
                        point.LocationTime = detail.LocationTime;
                        setMapPointAndCheck(point,detail);
                        points.add(point);
                    }
                }
                //先排序
                sortPoints(points);
                // After sorting, Tag numbers the points 1, 2, 3 in location-time order, so the map
                // can label the visiting sequence.
                int index = 0;
                for(HxCheckDetailMapPointE point:points)
                {
                    point.Tag = String.valueOf(++index);
                }
                Intent intent = new Intent(HXQualityCheckDetailActivity.this,HXQualityCheckDetailMapActivity.class);
                intent.putExtra("Points",points);
                startActivity(intent);
            }
        });
        //listview的点击和长按
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent = new Intent();
                intent.setClass(HXQualityCheckDetailActivity.this, HXQualityProjectCheckActivity.class);
                // position indexes detaiListcheck, which is the list the adapter currently shows.
                intent.putExtra("detailGuid",detaiListcheck.get(position).Guid);
                intent.putExtra("planID", ID);
                intent.putExtra("CheckContentID", CheckContentID);
                startActivityForResult(intent,DetailrequestCode);
            }
        });
        //未检查可以删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Returning true without a dialog consumes the long press on checked points, so
                // they cannot be deleted.
                if(detaiListcheck.get(position).IsChecked ==1){
                    return true;
                }
                showConfirmDialog("提醒", "确定要删除该检查点？", new OnDialogListener() {

                    @Override
                    public void confirm() {
                        // The GUID is read when the dialog is confirmed, using the position
                        // captured at long-press time.
                        DelGuid = detaiListcheck.get(position).Guid;
                        ReturnCodeE rc = bSql.deleteDetailPlan(DelGuid,HXQualityCheckDetailActivity.this.rc);
                        // Code 100 marks a successful delete. Only then are the totals recounted
                        // and the updated plan set as the result.
                        if (rc.Code == 100) {
                            //重新计算已经检查，和未通过的
                            initAndSaveTop();
                            onChecked();
                        }
                    }
                    @Override
                    public void cancel() {
                    }
                });
                return true;//一直return true,不触发 click监听事件
            }
        });
        //添加检查点
        bottom_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ItemID",checkItem.ItemID);
                intent.putExtra("CheckContentID",CheckContentID);
                intent.putExtra("ID",ID);
                intent.putExtra("PrecinctID",checkItem.PrecinctID);
                //true 新增检查点选择批量添加
                intent.putExtra("isMultiSelect",true);
                //先获取所有已经添加的检查点的PointGuid
                String str="";
                for(int i=0;i<detaiListcheck.size();i++){
                    str+=(i==0?"":",")+"'"+detaiListcheck.get(i).PointGuid+"'";
                }
                intent.putExtra("existPointGuids",str);
                Log.d("OMG",checkItem.PrecinctID+"");
                intent.setClass(HXQualityCheckDetailActivity.this, HxQualityAddPointActivity.class);
                startActivityForResult(intent, addPointRequest);
            }
        });

        title_lay.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {

            @Override
            public void onAction() {
                Intent intent = new Intent(HXQualityCheckDetailActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, addPointByQrCode);
            }
        });

    }
    /**
     * The updated plan is returned to the caller with RESULT_OK. The result is
     * set on every change, not only when the screen finishes.
     */
    private void onChecked() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("checkItem", checkItem);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }
    //设置地图检查点信息
    private boolean setMapPointAndCheck(HxCheckDetailMapPointE point,HX_B_QualityCheck_Detail detail)
    {
        // Returns true only when both strings parse as doubles and Utils.isLatLngRegular accepts
        // them. In every other case the point is reset to 0,0.
        boolean rc = false;
        try {
            point.PointLat = Double.valueOf(detail.Pointlat);
            point.PointLng = Double.valueOf(detail.Pointlng);
            //校验是否存在
            if(!Utils.isLatLngRegular(point.PointLat,point.PointLng)) {
                point.PointLat = 0.0;
                point.PointLng = 0.0;
            } else
                rc = true;
        }catch (NumberFormatException ex){
            //检查点的经纬度有问题
            point.PointLat = 0.0;
            point.PointLng = 0.0;
        }
        return rc;
    }
    //查询出来排序
    private void sortPoints(ArrayList<HxCheckDetailMapPointE> points)
    {
        // Orders by LocationTime ascending. Collections.sort is stable, so points with equal times
        // keep their order from the detail list.
        Collections.sort(points,new Comparator<HxCheckDetailMapPointE>() {
            @Override
            public int compare(HxCheckDetailMapPointE o1, HxCheckDetailMapPointE o2) {
                // Equal times compare as 0. It
                // needs LocationTime to be non-null on every checked point.
                return o1.LocationTime.compareTo(o2.LocationTime);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 22 from the detail screen means a point was checked. CheckContentID is
        // re-read so the list refreshes under the content that screen worked on.
        if(requestCode == DetailrequestCode && resultCode==22){
            //返回时刷新
            CheckContentID = data.getIntExtra("CheckContentID",0);
            initAndSaveTop();
            onChecked();
        }
        if(requestCode == addPointRequest){
            if(resultCode == RESULT_OK){
                // The picker reports which content the points belong to, and doAddPoint stamps
                // that ID into each new row.
                CheckContentID = data.getIntExtra("CheckContentID",0);
                doAddPoint((List<HxCheckPoint>) data.getSerializableExtra("Points"));
            }
        }
        if(requestCode == addPointByQrCode){
            if(resultCode == RESULT_OK){
                String str=data.getStringExtra("result");
                //二维码格式：@1∝检查点ID∝...
                String[] array=str.split("∝");
                if(array.length <= 3){
                    toastShow("二维码格式不正确:"+str, Toast.LENGTH_SHORT);
                    return;
                }
                if(!array[0].equals("@1")){
                    toastShow("二维码格式不正确:"+str, Toast.LENGTH_SHORT);
                    return;
                }
                int pointId;
                try {
                    pointId=Integer.parseInt(array[1]);
                } catch (NumberFormatException e) {
                    toastShow("二维码格式不正确:"+str, Toast.LENGTH_SHORT);
                    return;
                }
                if(pointId <= 0 || array.length < 4){
                    toastShow("二维码格式不正确:"+str, Toast.LENGTH_SHORT);
                    return;
                }

                addPointByQrCode(pointId);
            }
        }
    }
    //扫描添加检查点
    private void addPointByQrCode(int pointId){
        // The duplicate check compares PointID only within the selected content's rows, not the
        // whole plan.
        for(HX_B_QualityCheck_Detail detail:detaiListcheck){
            if(detail.PointID == pointId){
                showConfirmDialog("提醒", "该检查内容中已存在此检查点！", "确定", null, false,null);
                return;
            }
        }
        // Looks up the points matching the scanned ID under this plan and item. An empty result
        // means the item has no such point.
        final ArrayList<HxCheckPoint> points=bSql.getPointListByPointID(checkItem.ID,checkItem.ItemID,pointId,new ReturnCodeE());
        if(points.isEmpty())
            showConfirmDialog("提醒", "该检查项目不包含此检查点！", "确定", null, false,null);
        else{
            StringBuilder str=new StringBuilder();
            // Lists the found point names one per line, numbered from 1, inside the confirmation
            // text.
            for(int i=0;i<points.size();i++){
                str.append("\n").append((i+1)).append("、").append(points.get(i).CheckPointName);
            }
            showConfirmDialog("提醒", "确定要添加以下检查点吗："+str, new OnDialogListener() {
                @Override
                public void confirm() {
                    doAddPoint(points);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
    //保存检查点
    private void doAddPoint(List<HxCheckPoint> points){
        // Each picked point becomes a new unchecked detail row bound to the current plan ID and
        // the selected content, and gets a fresh random GUID as its key.
        List<HX_B_QualityCheck_Detail> adds = new ArrayList<>();
        for(int i=0;i<points.size();i++){
            HX_B_QualityCheck_Detail detaiInit = new HX_B_QualityCheck_Detail();
            detaiInit.QualityTaskID = ID;
            detaiInit.PlanID = 0;
            detaiInit.ItemID = CheckContentID;
            detaiInit.CheckContentID = CheckContentID;
            detaiInit.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
            detaiInit.UpdateDate = DataUtils.getNowToFormatMilliseconds();
            detaiInit.LocationTime = DataUtils.getDateTimeStr("1900-01-01 00:00");
            detaiInit.IsDelay = 1;
            detaiInit.CheckStateStr = "未检查";
            // The GUID is the key later used to open the row for checking and to delete it.
            detaiInit.Guid = UUID.randomUUID().toString();

            //检查点信息
            HxCheckPoint point=points.get(i);
            detaiInit.PointID = point.CheckPointID;
            detaiInit.PointName = point.CheckPointName;
            detaiInit.PointType = point.PointType;
            detaiInit.PointGuid = point.PointGuid;

            adds.add(detaiInit);
        }
        // Code 100 marks a successful save. Any other code leaves the screen unchanged apart from
        // the failure toast.
        ReturnCodeE rc = bSql.Save_DownPlanDetailFromLocal(adds,new ReturnCodeE());
        if (rc.Code == 100) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            //重新计算已经检查，和未通过的
            initAndSaveTop();
            onChecked();
            //滚动到底部显示新添加的检查点
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 200);
        }else{
            toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
        }
    }
    @Override
    public void Pick(int pos) {
        selectPos = pos;
        // 当水平滚动视图中的一个item被点击时,更新检查内容和检查点
        tips.setText(checkItem.CheckContentList.get(selectPos).CheckMethodDetail);
        horListDetailViewAdapter.update(selectPos);
        detaiListcheck = getCheckList(checkItem.CheckContentList.get(selectPos).CheckContentID);
        listDetailViewAdapter.update(detaiListcheck);
        //取出当前选中的ID
        CheckContentID = checkItem.CheckContentList.get(selectPos).CheckContentID;
    }

    //进入该页面选择检查内容
    private void showPopupWindow(View parent) {
        // The popup is rebuilt on each call, so the grid highlight always reflects the current
        // selectPos.
        View popView = LayoutInflater.from(this).inflate(
                R.layout.basic_pop_menu_matternews, null);
        FullSizeGridView gv = (FullSizeGridView) popView
                .findViewById(R.id.grid_type);
        gv.setNumColumns(3);
        GridType adapter = new GridType();
        gv.setAdapter(adapter);
        popupWindow = new Solve7PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        // Returning false lets touches go through the popup's normal handling instead of being
        // intercepted.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 关闭后显示水平列表
                    public void onDismiss() {
                        horizontialListView.setVisibility(View.VISIBLE);
                    }
                });
        // Drops the popup below the anchor view, which is the filter bar both on first show and on
        // later taps.
        popupWindow.showAsDropDown(parent);

    }
    /**
     * Grid adapter over the plan's check contents. Each cell shows the content text, and a tap on
     * it selects that content.
     */
    public class GridType extends BaseAdapter {
        @Override
        public int getCount() {
            return checkItem.CheckContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return checkItem.CheckContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            viewHolder = new ViewHolder();
            // A new cell is inflated for each position, so the click listener and highlight always
            // match that position.
            convertView = LayoutInflater.from(HXQualityCheckDetailActivity.this).inflate(R.layout.a_matter_news_grid_item, null);
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.text1.setText(checkItem.CheckContentList.get(position).CheckContent);
            viewHolder.text1.setTag(checkItem.CheckContentList.get(position));
            viewHolder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选中检查内容
                    selectPos = position;
                    popupWindow.dismiss();
                    horizontialListView.setVisibility(View.VISIBLE);
                    horizontialListView.smoothScrollToPosition(selectPos);
                    tips.setText(checkItem.CheckContentList.get(selectPos).CheckMethodDetail);
                    horListDetailViewAdapter.update(selectPos);
                    detaiListcheck = getCheckList(checkItem.CheckContentList.get(selectPos).CheckContentID);
                    listDetailViewAdapter.update(detaiListcheck);
                    //取出当前选中的ID
                    CheckContentID = checkItem.CheckContentList.get(selectPos).CheckContentID;
                }

            });

            // The cell at selectPos uses the selected background and the main color; all other
            // cells use the normal style.
            if (selectPos == position) {
                viewHolder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg2));
                viewHolder.text1.setTextColor(getResources().getColor(R.color.MainColor));
            } else {
                viewHolder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg1));
                viewHolder.text1.setTextColor(getResources().getColor(R.color.text_common_common_color));
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView text1;
        }
    }
}
