/*
 * Shows one week of work plans for the signed-in user or a chosen subordinate, and lets the user
 * step between weeks, jump to a month, open, create or delete items. Each fetch goes out through
 * rundata, keyed by user ID, year, month and week-of-month. onHttpSuccess stores the reply,
 * setListdate splits it into four lists, and initUp and initDown render the upper and lower lists
 * for the selected tab. The selected week is held as a Friday anchor and compared with today's
 * anchor to set wihchstatus, whose sign drives labels, buttons and which items reach the lower
 * list. A delete is three steps sharing deleteUpOrDown, delPos and tab: a long press records them,
 * the dialog's OK sends the request, and its success removes the item locally.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.MatterMyPopWindowGridADapter;
import com.brirador.wygljava.adapter.MatterMyWeekPlanADapter;
import com.brirador.wygljava.agent.data.bean.matter.BMatterDeleteWeekPlan;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetMySubordinate;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetWeekPlan;
import com.brirador.wygljava.agent.data.entity.matter.WeekPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks itself, so the header, the week arrows, the tab labels, both add buttons and
 * the delete dialog's buttons all reach onClick, which switches on the view ID.
 */
public class MatterWeeklyPlanSummary extends BaseActivity implements View.OnClickListener
{
    private LinearLayout        up_empty_LL;
    private LinearLayout        month_LL,lnlTopBack;
    private RelativeLayout datepick_RL;
    private ImageView           up_empty_img;
    private TextView            up_text, down_text, up_my_left_text, down_my_left_text, up_my_right_text, down_my_right_text, txvTopTitle,txvMonth;
    private TextView            weektxt,isThisWeektxt;
    private TextView            plan_lastweek_txt, plan_thisweek_txt;
    private LinearLayout        lastBtn, nextBtn ;
    private FullSizeListView    listview_up, listview_down;
    private PopupWindow popupWindow;
    private MatterMyPopWindowGridADapter adapter;
    private AlertDialog dialog;
    /**
     * The first two texts fill an empty upper list when viewing your own or someone else's plans,
     * the next two fill an empty lower list in the same two cases, and the last covers every list
     * on the last-week tab or in a past week.
     */
    private String strMes_myempty = "一年之计在于春,一天之计在于晨\n本周您还没有计划哦~\n马上写一个吧", 
                     strMes_himempty = "一年之计在于春,一天之计在于晨\n本周他还没有计划哦~", 
                     strMes_deliverytome = "这里会显示上级分配给你的计划\n还没人为您分配计划哦~", 
                     strMes_deliverytohim = "这里会显示上级分配给他的计划\n还没人为他分配计划哦~", 
                     strMes_other = "暂无工作计划";
    /**
     * Used as a sentinel: while it equals "我" the screen treats the plans as the signed-in user's
     * own, which decides button visibility and empty texts; onActivityResult replaces it with a
     * subordinate's name.
     */
    private String UserName = "我";

    private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
    private String[] months = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
    /**
     * year, month, week and day hold the selected week's Friday anchor, and the this-prefixed
     * copies hold today's anchor for comparison. wihchstatus is negative for a past week and zero
     * or above otherwise. ID starts as the signed-in user's ID and is what rundata requests.
     */
    private int year, month, thisyear, thismonth, thisday, thisweek, week, day,wihchstatus = 0,ID = LocalStoreSingleton.getInstance().getUserId();
    /**
     * Holds the latest week-plan reply; onHttpSuccess replaces it, and setListdate and the tab-0
     * branches read it.
     */
    private BMatterGetWeekPlan bMatterGetWeekPlan = new BMatterGetWeekPlan();

    /**
     * The four lists below are rebuilt by setListdate: the two this-week lists from WeekPlan, the
     * two last-week lists from PrevWeekPlan.
     */
    private List<WeekPlanE> WeekPlan_up = new ArrayList<WeekPlanE>();
    private List<WeekPlanE> WeekPlan_down = new ArrayList<WeekPlanE>();
    private List<WeekPlanE> LastWeekPlan_up = new ArrayList<WeekPlanE>();
    private List<WeekPlanE> LastWeekPlan_down = new ArrayList<WeekPlanE>();
    /**
     * tab is 1 for the this-week view and 0 for last week. deleteUpOrDown is 1 for the upper list
     * and 0 for the lower. delPos is the long-pressed row, -1 until the first long press.
     */
    private int tab = 1,deleteUpOrDown = 1,delPos = -1;
    /**
     * Filled by the set…ChinaDate methods just before an editor is launched; both are sent as
     * millisecond times or as date strings.
     */
    private Date BeginDate,EndDate;
    /**
     * Same value as the literal 0x6E passed to startActivityForResult in onClick, so
     * onActivityResult can recognise the subordinate picker's reply.
     */
    private final static int REQUESTCODE = 0x6e;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must come before setData, which writes into txvMonth and weektxt. The first
        // render shows empty lists until onResume calls rundata.
        super.onCreate(savedInstanceState);
        //当前周工作计划/总结
        setContentView(R.layout.a_matter_weeklyplansummary);
        //初始化控件
        initView();
        //初始化时间
        setData();
        //初始化上侧布局
        initUp();
        //初始化下侧布局
        initDown();
    }

    void initView()
    {
        lastBtn = (LinearLayout) findViewById(R.id.lastBtn);
        nextBtn = (LinearLayout) findViewById(R.id.nextBtn);
        up_empty_img = (ImageView) findViewById(R.id.up_empty_img);
        month_LL = (LinearLayout) findViewById(R.id.month_LL);
        up_empty_LL = (LinearLayout) findViewById(R.id.up_empty_LL);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        //时间选择对话框
        datepick_RL = (RelativeLayout) findViewById(R.id.datepick_RL);
        listview_up = (FullSizeListView) findViewById(R.id.listview_up);
        listview_down = (FullSizeListView) findViewById(R.id.listview_down);
        //生成您的列表
        up_my_left_text = (TextView) findViewById(R.id.up_my_left_text);
        //分配的工作
        down_my_left_text = (TextView) findViewById(R.id.down_my_left_text);
        //新建计划按钮
        up_my_right_text = (TextView) findViewById(R.id.up_my_right_text);
        //新建事项按钮
        down_my_right_text = (TextView) findViewById(R.id.down_my_right_text);
        up_text = (TextView) findViewById(R.id.up_text);
        down_text = (TextView) findViewById(R.id.down_text);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        //月
        txvMonth = (TextView) findViewById(R.id.txvMonth);
        //周
        weektxt = (TextView) findViewById(R.id.weektxt);
        //本周标记
        isThisWeektxt = (TextView) findViewById(R.id.isThisWeektxt);
        // 查看本周或上周的计划和总结
        plan_lastweek_txt = (TextView) findViewById(R.id.plan_lastweek_txt);
        plan_thisweek_txt = (TextView) findViewById(R.id.plan_thisweek_txt);
        // 下拉刷新
        mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pull-down gestures come back to onPullDownToRefresh below, which refetches the week.
        mRefreshLayout.setOnRefreshListener(this);
        //事件监听
        {
            up_my_right_text.setOnClickListener(this);
            down_my_right_text.setOnClickListener(this);
            lnlTopBack.setOnClickListener(this);
            nextBtn.setOnClickListener(this);
            lastBtn.setOnClickListener(this);
            month_LL.setOnClickListener(this);
            txvTopTitle.setOnClickListener(this);
            plan_lastweek_txt.setOnClickListener(this);
            plan_thisweek_txt.setOnClickListener(this);
            // The initial selection matches tab starting at 1, the this-week view.
            plan_lastweek_txt.setSelected(false);
            plan_thisweek_txt.setSelected(true);
        }
    }

    //初始化当前时间
    private void setData()
    {
        Calendar calendar = Calendar.getInstance();
        // Sets the time of day to 00:00:00 so later date arithmetic works on whole days.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),0, 0, 0);
        // Sunday counts as the last day of the Monday-to-Sunday week, so it is stepped back to
        // Saturday before the week is picked; otherwise a Sunday could jump to the Friday of the
        // following week.
        if(calendar.get(Calendar.DAY_OF_WEEK)==1)
          //如果本日是周日
          calendar.add(Calendar.DAY_OF_WEEK,-1);
        // DAY_OF_WEEK 6 is Friday, so the anchor becomes that week's Friday. Every later move
        // keeps the anchor on a Friday, and the week range is derived from it.
        calendar.set(Calendar.DAY_OF_WEEK,6);
        year = calendar.get(Calendar.YEAR);// 获取当前年份
        thisyear = year;
        month = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
        thismonth = month;
        // The week number is the Friday's week within its own month, which is the value sent to
        // the server and compared against thisweek.
        week = calendar.get(Calendar.WEEK_OF_MONTH);// 获取当前周
        thisweek = week;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        thisday = day;
        Log.d("time", thisyear+"-"+thismonth+"-"+thisday);
        // Marks the starting week as the current one before any comparison has run.
        wihchstatus = 0;
        txvMonth.setText(month + "月");
        weektxt.setText("第" + week + "周");
    }

    //上下周更新时间
    private void updateMonthAndDay(int deltaWeek)
    {
        // 更新周数和月份日期
        if (deltaWeek == 1)
        {
            Calendar calendar = Calendar.getInstance();
            // Moving a Friday by seven days always lands on a Friday, and month or year rollover
            // is handled by Calendar. For example, Friday the 28th of a 31-day month plus 7 gives
            // Friday the 4th of the next month, so month goes up by one and week is recomputed.
            calendar.set(year, month - 1, day, 0, 0, 0);// 新建Calendar对象
            calendar.add(Calendar.DAY_OF_WEEK, +7);
            // Round-trips through the millisecond time so every field is recomputed before it is
            // read back.
            calendar.setTime(calendar.getTime());
            Log.d("time", DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            week = calendar.get(Calendar.WEEK_OF_MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (deltaWeek == -1)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, 0, 0, 0);
            // Going back works the same way; from Friday the 3rd of January it lands on Friday the
            // 27th of December, and year drops by one.
            calendar.add(Calendar.DAY_OF_WEEK, -7);
            calendar.setTime(calendar.getTime());
            Log.d("time", DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            week = calendar.get(Calendar.WEEK_OF_MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Any deltaWeek other than ±1 leaves the anchor as it is and only refreshes the marker and
        // labels.
        if (year == thisyear && month == thismonth && week == thisweek)
        {
            isThisWeektxt.setVisibility(View.VISIBLE);
            // Provisional; getWihchstatus just below recomputes the value from the two dates
            // anyway.
            wihchstatus = 0;
        }
        else isThisWeektxt.setVisibility(View.GONE);
        getWihchstatus();
        txvMonth.setText(month + "月");
        weektxt.setText("第" + week + "周");
    }

    /**
     * Renders the upper section from tab, wihchstatus and UserName, reading lists built by
     * setListdate, so it must run after setListdate to show fresh data. A new adapter is created
     * on each call.
     */
    void initUp()
    {
        {
        //周计划周总结的判断
        if(wihchstatus>=0)plan_thisweek_txt.setText("本周工作计划");
        else plan_thisweek_txt.setText("本周工作总结");
        
        //选中为[上周]
        if (tab == 0)
        {
            // On the last-week tab nothing can be added, so the add button is hidden.
            up_my_left_text.setText("计划事项");
            up_my_right_text.setVisibility(View.GONE);
            // An empty previous-week reply and a reply without planned items show the same
            // placeholder, with no image.
            if (bMatterGetWeekPlan.PrevWeekPlan.size() == 0)
            {
                up_empty_LL.setVisibility(View.VISIBLE);
                up_empty_img.setVisibility(View.GONE);
                up_text.setText(strMes_other);
                listview_up.setVisibility(View.GONE);
            }
            else
            {
                if (LastWeekPlan_up.size() == 0)
                {
                    up_empty_LL.setVisibility(View.VISIBLE);
                    up_empty_img.setVisibility(View.GONE);
                    up_text.setText(strMes_other);
                    listview_up.setVisibility(View.GONE);
                }
                else
                {
                    up_empty_LL.setVisibility(View.GONE);
                    listview_up.setVisibility(View.VISIBLE);
                    // The adapter wraps the list object itself; a successful delete removes from
                    // that same list and then re-renders.
                    MatterMyWeekPlanADapter weekPlanAdapter = new MatterMyWeekPlanADapter(this, LastWeekPlan_up);
                    listview_up.setAdapter(weekPlanAdapter);
                }
            }
        }
        }
        //选中为[本周计划]
        if (tab == 1)
        {
            //所选时间不早于系统时间
            if(wihchstatus>=0)
            {//生成您的计划
                // Shows whose plans these are, such as "我创建的" for your own.
                up_my_left_text.setText(UserName + "创建的");
                // New plans can only be started on your own week.
                if(UserName.equals("我"))
                {
                        up_my_right_text.setVisibility(View.VISIBLE);
                }
                else
                        up_my_right_text.setVisibility(View.GONE);
            }     
           else
           { //计划事项>>
               up_my_left_text.setText("计划事项");
               up_my_right_text.setVisibility(View.GONE);
           }
            //为空
            if (WeekPlan_up.size() == 0)
            {
                // The image and the encouraging text appear only for current or future weeks; past
                // weeks get the plain placeholder.
                up_empty_LL.setVisibility(View.VISIBLE);
                if(wihchstatus>=0)
                {
                    up_empty_img.setVisibility(View.VISIBLE);
                    if(UserName.equals("我"))
                        up_text.setText(strMes_myempty);
                    else
                        up_text.setText(strMes_himempty);
                }
                else
                {
                    up_empty_img.setVisibility(View.GONE);
                    up_text.setText(strMes_other);
                }
                listview_up.setVisibility(View.GONE);
            }
            else
            {
                //不为空
                up_empty_LL.setVisibility(View.GONE);
                listview_up.setVisibility(View.VISIBLE);
                // The row positions in this adapter match indices in WeekPlan_up, which the click
                // and long-press handlers rely on.
                MatterMyWeekPlanADapter weekPlanAdapter = new MatterMyWeekPlanADapter(this, WeekPlan_up);
                listview_up.setAdapter(weekPlanAdapter);
            }
        }
    }

    /**
     * Splits the reply into the four lists on two keys: whether the item's UserID equals its
     * CreateUserID (self-created) and whether its PlanningID is 0 (unplanned). The upper lists
     * only ever get items with a nonzero PlanningID, while the lower ones depend on the week. The
     * method only rebuilds lists; initUp and initDown must run afterwards to show them.
     */
    void setListdate()
    {
            {
              // Cleared first so repeated replies don't pile up duplicates.
              WeekPlan_up.clear();
              for(int a = 0;a<bMatterGetWeekPlan.WeekPlan.size();a++)
              {
                   
                         if(wihchstatus<0)
                           {
                              // Both branches use the same test: a self-created item with a
                              // nonzero PlanningID. Example: UserID 5, CreateUserID 5, PlanningID
                              // 12 goes up; UserID 5, CreateUserID 7 does not.
                              if(bMatterGetWeekPlan.WeekPlan.get(a).UserID==bMatterGetWeekPlan.WeekPlan.get(a).CreateUserID&&!(bMatterGetWeekPlan.WeekPlan.get(a).PlanningID==0))                 
                                  WeekPlan_up.add(bMatterGetWeekPlan.WeekPlan.get(a));
                           }
                         else
                           {
                               if(bMatterGetWeekPlan.WeekPlan.get(a).UserID==bMatterGetWeekPlan.WeekPlan.get(a).CreateUserID&&!(bMatterGetWeekPlan.WeekPlan.get(a).PlanningID==0))
                                      WeekPlan_up.add(bMatterGetWeekPlan.WeekPlan.get(a));
                           }
              }
            }
            {
                WeekPlan_down.clear();
                for(int a = 0;a<bMatterGetWeekPlan.WeekPlan.size();a++)
                {
                       //所选时间早于系统时间
                       if(wihchstatus<0)
                           {//分配的及计划外新增的事项
                               // In a past week the lower list takes items assigned by someone
                               // else plus unplanned ones. For example, an item with UserID 5,
                               // CreateUserID 5 and PlanningID 0 lands here.
                               if(bMatterGetWeekPlan.WeekPlan.get(a).UserID!=bMatterGetWeekPlan.WeekPlan.get(a).CreateUserID||bMatterGetWeekPlan.WeekPlan.get(a).PlanningID==0)           
                                   WeekPlan_down.add(bMatterGetWeekPlan.WeekPlan.get(a));
                           }
                       //所选时间不早于系统时间
                       else
                           {//分配的事项
                               // For a current or future week only assigned items qualify, so that
                               // same self-created item with PlanningID 0 appears in neither
                               // this-week list.
                               if(bMatterGetWeekPlan.WeekPlan.get(a).UserID!=bMatterGetWeekPlan.WeekPlan.get(a).CreateUserID)
                                   WeekPlan_down.add(bMatterGetWeekPlan.WeekPlan.get(a));
                           } 
                }
            }
            {
                // Previous-week items are split by PlanningID alone, regardless of who created
                // them.
                LastWeekPlan_up.clear();
                for(int a = 0;a<bMatterGetWeekPlan.PrevWeekPlan.size();a++)
                {
                   //参考计划>>
                    if(!(bMatterGetWeekPlan.PrevWeekPlan.get(a).PlanningID==0))
                        LastWeekPlan_up.add(bMatterGetWeekPlan.PrevWeekPlan.get(a));
                }
            }
            {
                LastWeekPlan_down.clear();
                for(int a = 0;a<bMatterGetWeekPlan.PrevWeekPlan.size();a++)
                {
                    //计划外新增事项>>
                        if(bMatterGetWeekPlan.PrevWeekPlan.get(a).PlanningID==0)
                            LastWeekPlan_down.add(bMatterGetWeekPlan.PrevWeekPlan.get(a));
                }
            }
            
    }
    
    /**
     * Renders the lower section by the same pattern as initUp, and likewise depends on setListdate
     * having run first.
     */
    void initDown()
    {
        
        //计划外新增事项
        if (tab == 0)
        {//计划外新增事项
            down_my_left_text.setText("计划外新增事项");
            // On the last-week tab, unplanned items can only be added while the selected week is
            // the current one.
            if(wihchstatus==0)
                down_my_right_text.setVisibility(View.VISIBLE);
            else
                down_my_right_text.setVisibility(View.GONE);
            // As in the upper section, an empty reply and an empty filtered list show the same
            // placeholder.
            if (bMatterGetWeekPlan.PrevWeekPlan.size() == 0)
            {
                down_text.setVisibility(View.VISIBLE);
                down_text.setText(strMes_other);
                listview_down.setVisibility(View.GONE);
            }
            else
            {
                if (LastWeekPlan_down.size() == 0)
                {
                    down_text.setVisibility(View.VISIBLE);
                    down_text.setText(strMes_other);
                    listview_down.setVisibility(View.GONE);
                }
                else
                {
                    down_text.setVisibility(View.GONE);
                    listview_down.setVisibility(View.VISIBLE);
                    MatterMyWeekPlanADapter weekPlanAdapter = new MatterMyWeekPlanADapter(this, LastWeekPlan_down);
                    listview_down.setAdapter(weekPlanAdapter);
                }
            }
        }
        //选中为[本周计划]
        if (tab == 1)
        {
              //分配给我的/隐藏新建事项
              down_my_left_text.setText("分配给" + UserName + "的");
              // The add button starts hidden and is shown only when viewing someone else in a
              // current or future week, which matches the case where items are assigned to them.
              down_my_right_text.setVisibility(View.GONE);
                  if (!UserName.equals("我"))
                  {//不为自己的时要显示按钮
                       if(wihchstatus>=0)
                           down_my_right_text.setVisibility(View.VISIBLE);
                  }
             // In a past week this list holds unplanned items too, so the label changes to match
             // setListdate's rule.
             if(wihchstatus<0)
                 down_my_left_text.setText("计划外新增事项");
            if (WeekPlan_down.size() == 0)
            {
                down_text.setVisibility(View.VISIBLE);
                if (UserName.equals("我")){
                 down_text.setText(strMes_deliverytome);// 给我分配的计划
                }
                else{
                 down_text.setText(strMes_deliverytohim);// 给他分配的计划
                }
                listview_down.setVisibility(View.GONE);
                if(wihchstatus<0)
                  down_text.setText(strMes_other);
            }
            else
            {
                 //不为空
                down_text.setVisibility(View.GONE);
                listview_down.setVisibility(View.VISIBLE);
                // Row positions match WeekPlan_down, which the click handlers and rundelete index
                // into.
                MatterMyWeekPlanADapter weekPlanAdapter = new MatterMyWeekPlanADapter(this, WeekPlan_down);
                listview_down.setAdapter(weekPlanAdapter);
            }
        }
    }

    /**
     * Requests the week for the current ID and anchor. The reply is handled in onHttpSuccess under
     * method name "10051501".
     */
    void rundata()
    {
        showLoadingMessage();
        BaseRequestBean<BMatterGetWeekPlan> bMatterGetWeekPlanBaseRequestBean = new BaseRequestBean<BMatterGetWeekPlan>();

        // A fresh local bean, shadowing the field, serves only to build the request; the field is
        // replaced from the reply.
        BMatterGetWeekPlan bMatterGetWeekPlan = new BMatterGetWeekPlan();

        bMatterGetWeekPlanBaseRequestBean.t = bMatterGetWeekPlan;

        bMatterGetWeekPlanBaseRequestBean.Data = bMatterGetWeekPlan.getReqData(ID, year, month, week);

        mHttpTask.doRequest(bMatterGetWeekPlanBaseRequestBean);

    }
    
    /**
     * Sends a delete for one item, identified by its ID and PlanningID. The success branch for
     * "10051504" then removes the row at delPos.
     */
    void rundeltedata(int weekID, Long longlid)
    {
        showLoadingMessage();
        BaseRequestBean<BMatterDeleteWeekPlan> bMatterDeleteWeekPlanBaseRequestBean = new BaseRequestBean<BMatterDeleteWeekPlan>();

        BMatterDeleteWeekPlan bMatterDeleteWeekPlan = new BMatterDeleteWeekPlan();

        bMatterDeleteWeekPlanBaseRequestBean.t = bMatterDeleteWeekPlan;

        bMatterDeleteWeekPlanBaseRequestBean.Data = bMatterDeleteWeekPlan.getReqData(weekID, longlid);

        mHttpTask.doRequest(bMatterDeleteWeekPlanBaseRequestBean);

    }
    
    //判断当前周的时间
    int getWihchstatus()
    {//更新当前周对象
     // Both dates are built the same way at midnight, so the comparison is between the selected
     // Friday and today's anchor Friday.
     Calendar c1 = Calendar.getInstance();
     c1.set(year, month - 1, day, 0, 0, 0);
     //更新当前系统时间
     Calendar c2 = Calendar.getInstance();
     c2.set(thisyear, thismonth - 1, thisday, 0, 0, 0);// 新建Calendar对象
     // Calendar.compareTo gives -1, 0 or 1. The rest of the screen reads a negative value as a
     // past week and zero or above as the current or a future week.
     wihchstatus= c1.compareTo(c2);
     Log.d("calendar2", DataUtils.getDateStrFormat(c2.getTime(), "yyyy-MM-dd HH:mm:ss")+"--"+wihchstatus);
     Log.d("calendar1", DataUtils.getDateStrFormat(c1.getTime(), "yyyy-MM-dd HH:mm:ss")+"--"+wihchstatus);
     return wihchstatus;
    }


    @Override
    public void onClick(View v)
    {
        // One Intent is shared by the cases that launch screens; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId())
        {
        case R.id.month_LL:
            initpopWindow();
            break;

        case R.id.lnlTopBack:
            finish();
            break;
        //选择下属
        case R.id.txvTopTitle:
            // The picker gets the selected month and week, and its choice comes back in
            // onActivityResult.
            intent.setClass(MatterWeeklyPlanSummary.this, MatterMySubordinate.class);
            intent.putExtra("month", month);
            intent.putExtra("week", week);
            startActivityForResult(intent, 0x6E);
            break;
        case R.id.plan_lastweek_txt:
            plan_lastweek_txt.setSelected(true);
            plan_thisweek_txt.setSelected(false);
            // Switching tabs needs no fetch, because both tabs draw from the same reply already
            // split by setListdate.
            tab = 0;
            initUp();
            initDown();
            break;
        case R.id.plan_thisweek_txt:
            plan_lastweek_txt.setSelected(false);
            plan_thisweek_txt.setSelected(true);
            tab = 1;
            initUp();
            initDown();
            break;
        case R.id.lastBtn:
            /** 点击上周按钮后刷新数据 **/
              updateMonthAndDay(-1);
              // After the anchor moves, the week is refetched; the lists keep the old week's data
              // until the reply arrives.
              rundata();
            break;
        case R.id.nextBtn:
            updateMonthAndDay(1);
            rundata();
            break;
        case R.id.up_my_right_text:
            // The button is only visible on the this-week tab for a current or future week, so one
            // of these ranges is set. For the current week it runs from today to Sunday, and for a
            // future week from its Monday to its Sunday.
            if (wihchstatus == 0)
                setThisWeekChinaDate();
            if (wihchstatus == 0 && tab == 0)
                setLastWeekChinaDate();
            if (wihchstatus > 0)
                setOtherChinaDate();
            
            // MatterNewPlan receives the range as millisecond times, along with wihchstatus and
            // the ID whose week is shown.
            intent.setClass(MatterWeeklyPlanSummary.this, MatterNewPlan.class);
            // 设置本周起始时间
            intent.putExtra("BeginDate", BeginDate.getTime());
            // 设置本周终止时间
            intent.putExtra("EndDate", EndDate.getTime());
            intent.putExtra("wihchstatus", wihchstatus);
            intent.putExtra("UserID", ID);
            // OperationFlag is 2 from the last-week tab and 0 from the this-week tab.
            if(tab == 0)
                intent.putExtra("OperationFlag", 2);
            else
                intent.putExtra("OperationFlag", 0);
            startActivity(intent);
            break;
        case R.id.down_my_right_text:
            if (wihchstatus == 0)
                setThisWeekChinaDate();
            if (wihchstatus == 0 && tab == 0)
                setLastWeekChinaDate();
            if (wihchstatus > 0)
                setOtherChinaDate();
             // Unplanned items for last week go to MatterModifyPlan with OperationFlag 2, and
             // their dates are wrapped as "/Date(millis+0800)/" text rather than sent as numbers.
             if(tab== 0)
             {//计划外新增事项>>
                 intent.setClass(MatterWeeklyPlanSummary.this, MatterModifyPlan.class);
                 // 设置本周起始时间
                 intent.putExtra("BeginDate", "/Date(" + BeginDate.getTime() +"+0800)/");
                 // 设置本周终止时间
                 intent.putExtra("EndDate", "/Date(" + EndDate.getTime() +"+0800)/");
                 intent.putExtra("OperationFlag", 2);
             }
             else
             {
                 // On the this-week tab this button adds an item for the subordinate being viewed,
                 // using the same extras as the upper button.
                 intent.setClass(MatterWeeklyPlanSummary.this, MatterNewPlan.class);
                 // 设置本周起始时间
                 intent.putExtra("BeginDate", BeginDate.getTime());
                 // 设置本周终止时间
                 intent.putExtra("EndDate", EndDate.getTime());
                 intent.putExtra("wihchstatus", wihchstatus);
                 intent.putExtra("OperationFlag", 0);
             }
            intent.putExtra("UserID", ID);
            startActivity(intent);
            break;
        //删除确认按钮
        case R.id.ok_btn:
            // The dialog is dismissed before the request, and rundelete picks the row recorded by
            // the long press.
            dialog.dismiss();
            rundelete();
            break;
        case R.id.cancel_btn:
            dialog.dismiss();
            break;
        default:
            break;
        }

    }

    /**
     * Opens a full-screen month grid; picking a month keeps the current week number inside that
     * month, moves the anchor there and refetches.
     */
    void initpopWindow()
    {
        View popView = getLayoutInflater().inflate(R.layout.a_matter_weekplan_pop_window, null, false);

        // A focusable window, so it takes touch and key input while shown.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        GridView gridView = (GridView) popView.findViewById(R.id.grid);

        // The adapter receives the selected month as a zero-based index.
        adapter = new MatterMyPopWindowGridADapter(this, month - 1);

        gridView.setAdapter(adapter);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid position is zero-based, so position 0 becomes month 1.
                month = position + 1;
                
                // 更新周数和月份日期
                Calendar calendar = Calendar.getInstance();

                // The same week number with DAY_OF_WEEK 6 picks that week's Friday in the chosen
                // month. WEEK_OF_MONTH and DAY_OF_WEEK are set last, so they decide the date.
                calendar.set(Calendar.YEAR, year);

                calendar.set(Calendar.MONTH, month - 1);

                calendar.set(Calendar.WEEK_OF_MONTH, week);
 
                calendar.set(Calendar.DAY_OF_WEEK, 6);

                calendar.setTime(calendar.getTime());
                /**
                 * 选择月份后若落入下个月，则退回一周
                 * **/
                if(calendar.get(Calendar.YEAR) > year || calendar.get(Calendar.MONTH) + 1 > month)
                {
                    // If that Friday spills into the next month or year, the week number is
                    // stepped back one. For example, a week 5 whose Friday falls in the next month
                    // becomes week 4.
                    week--;
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.WEEK_OF_MONTH, week);
                    calendar.set(Calendar.DAY_OF_WEEK, 6);
                    calendar.setTime(calendar.getTime());
                }
                Log.d("time", DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                // The fields are re-read because week can change once the Friday is resolved.
                year = calendar.get(Calendar.YEAR);

                month = calendar.get(Calendar.MONTH) + 1;

                week = calendar.get(Calendar.WEEK_OF_MONTH);

                day = calendar.get(Calendar.DAY_OF_MONTH);

                // Same this-week marker rule as in updateMonthAndDay.
                if (year == thisyear && month == thismonth && week == thisweek){
                    isThisWeektxt.setVisibility(View.VISIBLE);
                }
                else isThisWeektxt.setVisibility(View.GONE);
                
                //获取日期判断
                getWihchstatus();
                txvMonth.setText(month + "月");
                weektxt.setText("第" + week + "周");
                // The refetch uses the new anchor; the window is closed right after.
                rundata();
                popupWindow.dismiss();
            }
        });
        // Centred over the month button.
        popupWindow.showAtLocation(month_LL, Gravity.CENTER, 0, 0);
        popView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch on the overlay that reaches this listener closes the window and drops
                // the reference, so a later tap builds a new one.
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false lets the touch carry on to other handlers.
                return false;
            }
        });
    }

    /**
     * Each call appends another twelve month entries to data_list, which is never cleared here, so
     * a second call returns 24 entries.
     */
    public List<Map<String, Object>> getData()
    {
        for (int i = 0; i < months.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", months[i]);
            data_list.add(map);
        }
        return data_list;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String methodName)
    {

        // The base class runs first, then the reply is routed by method name.
        super.onHttpSuccess(responseData, methodName);

        if (methodName.equals("10051501"))// 周计划周总结
        {
            bMatterGetWeekPlan = (BMatterGetWeekPlan) responseData.record;

            // The reply is split into the four lists before both sections re-render.
            setListdate();
            //初始化上下侧布局
            initUp();
            initDown();
        }
        
        if (methodName.equals("10051504"))// 删除工作计划
        {
            // The row is removed from the list that deleteUpOrDown and tab pointed at when OK was
            // pressed. No refetch happens, so the lists stay in step with the server only through
            // this local removal.
            if(deleteUpOrDown == 0)
            {
                if(tab == 1)
                        WeekPlan_down.remove(delPos);
                if(tab == 0)
                        LastWeekPlan_down.remove(delPos);
            }
            
            // Upper-list deletes follow the same tab rule as the lower ones above.
            if(deleteUpOrDown == 1)
            {
                if(tab == 1)
                        WeekPlan_up.remove(delPos);
                if(tab == 0)
                        LastWeekPlan_up.remove(delPos);
            }
            //删除子项后刷新列表
            initUp();
            // Re-rendering builds new adapters over the shortened lists.
            initDown();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String methodName)
    {
        super.onHttpFailure(responseData, methodName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch(requestCode)
        {
        // Only the subordinate picker's reply is handled; any other request code falls through.
        case REQUESTCODE:
             BMatterGetMySubordinate UserSt;
             // Backing out of the picker without a choice leaves the current person unchanged.
             if(resultCode != RESULT_OK)return;
             //获取员工资料
             UserSt =(BMatterGetMySubordinate) data.getSerializableExtra("BMatterGetMySubordinate"); 
             //设置标题
             txvTopTitle.setText(UserSt.UserName+"的周计划");
             //获取员工姓名
             UserName = UserSt.UserName;
             //获取员工ID
             ID = UserSt.UserID;
             // No fetch happens here. onResume follows when the activity returns and calls rundata
             // with the new ID.
             break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refetches on every resume, so changes made in MatterNewPlan or MatterModifyPlan show up
        // when the user returns.
        rundata();
        // 上列表的子项点击监听
        listview_up.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //新建的Intent对象
                Intent intent = new Intent();
              //设置跳转活动页面
                intent.setClass(MatterWeeklyPlanSummary.this, MatterModifyPlan.class);

                // Which list the position indexes depends on tab. This-week items open with
                // OperationFlag 1 and last-week items with 3.
                if (tab == 1)
                {//本周计划周总结
                    intent.putExtra("WeekPlanE", WeekPlan_up.get(position));

                    intent.putExtra("OperationFlag", 1);
                }
                if (tab == 0)
                {//上周周计划总结
                    intent.putExtra("WeekPlanE", LastWeekPlan_up.get(position));

                    intent.putExtra("OperationFlag", 3);
                }
                
                startActivity(intent);
            }
        });
        // 下列表的子项点击监听
        listview_down.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();

                intent.setClass(MatterWeeklyPlanSummary.this, MatterModifyPlan.class);
                if (tab == 1)
                {
                    intent.putExtra("WeekPlanE", WeekPlan_down.get(position));
                    intent.putExtra("OperationFlag", 1);
                }
                if (tab == 0)
                {
                    intent.putExtra("WeekPlanE", LastWeekPlan_down.get(position));
                    // Same mapping as the upper list, applied to the lower lists.
                    intent.putExtra("OperationFlag", 3);
                }
                startActivity(intent);
            }
        });
        // 上列表的子项长点击监听
        listview_up.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
               // The dialog opens before the row is recorded, but deleteUpOrDown and delPos are
               // set before any button can be tapped. Returning true consumes the press, so no
               // item click follows.
               showDialog();
               deleteUpOrDown = 1;
               delPos = position;
               return true;
            }
        });
        
        // 下列表的子项长点击监听
        listview_down.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Marks the lower list; rundelete and the success branch read this flag.
                showDialog();
                deleteUpOrDown = 0;
                delPos = position;
                return true;
            }
        });

    }
    
    /**
     * Looks up the recorded row in the list chosen by deleteUpOrDown and tab, and sends its ID and
     * PlanningID for deletion.
     */
    private void rundelete()
    {
        if(deleteUpOrDown == 0)
            {
            if(tab == 1)
                rundeltedata(WeekPlan_down.get(delPos).ID,WeekPlan_down.get(delPos).PlanningID);
            if(tab == 0)
                rundeltedata(LastWeekPlan_down.get(delPos).ID,LastWeekPlan_down.get(delPos).PlanningID);
            }
        if(deleteUpOrDown == 1)
            {
            if(tab == 1)
                rundeltedata(WeekPlan_up.get(delPos).ID,WeekPlan_up.get(delPos).PlanningID);
            if(tab == 0)
                rundeltedata(LastWeekPlan_up.get(delPos).ID,LastWeekPlan_up.get(delPos).PlanningID);
            }
    }

    //显示删除提示样式
    private void showDialog()
    {
        // The custom layout is set after show(), and the buttons are found in it afterwards.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.a_basic_dialog);
        TextView txvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
        ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.button_layout);
        txvMessage.setText("您忍心删除么？");
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        // Both buttons use this activity as their listener, so their IDs are handled in onClick.
        okButton.setOnClickListener(this);
        Button noButton = (Button) dialog.findViewById(R.id.cancel_btn);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        // A pull-down refetches the currently selected week.
        rundata();
    }

    /**
     * Gets the selected week's Monday-to-Sunday range from the Friday anchor. For example, from
     * Friday the 14th: plus 2 gives EndDate Sunday the 16th, then minus 6 gives BeginDate Monday
     * the 10th, both at midnight.
     */
    void setOtherChinaDate()
    {//计算所选周的起止时间
        Calendar ch_calendar = Calendar.getInstance();
        ch_calendar.set(year,month-1, day,0,0,0);
        // 本周终止时间
        ch_calendar.add(Calendar.DAY_OF_WEEK,+2);
        ch_calendar.setTime(ch_calendar.getTime());
        EndDate = ch_calendar.getTime();
        Log.d("EndDate", DataUtils.getDateStrFormat(EndDate, "yyyy-MM-dd HH:mm:ss"));
        ch_calendar.add(Calendar.DAY_OF_WEEK,-6);
        BeginDate = ch_calendar.getTime();
        Log.d("BeginDate", DataUtils.getDateStrFormat(BeginDate, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * For the current week the range starts today, not on Monday, so a new plan can't begin on a
     * day already past. It ends on the Sunday two days after the anchor Friday.
     */
    void setThisWeekChinaDate()
    {//计算当前周的时间判断
        Calendar calendar = Calendar.getInstance();

        // Today's date at midnight becomes BeginDate.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // 本周起始时间--就是当前时间
        BeginDate = calendar.getTime();
        Log.d("BeginDate", DataUtils.getDateStrFormat(BeginDate, "yyyy-MM-dd HH:mm:ss"));
        
        // The same calendar is moved to the anchor Friday to work out the end date.
        calendar.set(year,month-1, day,0,0,0);
        // 本周终止时间
        calendar.add(Calendar.DAY_OF_WEEK,+2);
        calendar.setTime(calendar.getTime());
        EndDate = calendar.getTime();
        Log.d("EndDate", DataUtils.getDateStrFormat(EndDate, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Gets the Monday-to-Sunday range of the week before today's week, whatever week is selected.
     */
    void setLastWeekChinaDate()
    {//计算上周周计划总结的时间
        Calendar ch_calendar = Calendar.getInstance();
        ch_calendar.set(ch_calendar.get(Calendar.YEAR), ch_calendar.get(Calendar.MONTH), ch_calendar.get(Calendar.DATE), 0, 0, 0);
        // With a Sunday-first week, DAY_OF_WEEK 1 is the Sunday before today (on a Sunday a day is
        // stepped back first), which is the last day of the previous Monday–Sunday week. −6 from
        // there gives its Monday.
        if(ch_calendar.get(Calendar.DAY_OF_WEEK)==1)
            ch_calendar.add(Calendar.DAY_OF_WEEK,-1);
        ch_calendar.set(Calendar.DAY_OF_WEEK, 1);
        ch_calendar.setTime(ch_calendar.getTime());
        // 上周终止时间
        EndDate = ch_calendar.getTime();
        Log.d("EndDate", DataUtils.getDateStrFormat(EndDate, "yyyy-MM-dd HH:mm:ss"));
        // For example, on Wednesday the 12th EndDate is Sunday the 9th and BeginDate is Monday the
        // 3rd. On Sunday the 16th, the step back to Saturday the 15th still gives Sunday the 9th.
        ch_calendar.add(Calendar.DAY_OF_WEEK, -6);
        // 上周起始时间
        BeginDate = ch_calendar.getTime();
        Log.d("BeginDate", DataUtils.getDateStrFormat(BeginDate, "yyyy-MM-dd HH:mm:ss"));
    }
}
