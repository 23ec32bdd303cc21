/*
 * Shows one arrears reminder letter across three tabbed pages: a follow-up form with a customer
 * header, a list of reminder records, and a list of arrears records. On creation the pages are
 * inflated, three dictionaries are loaded for the form's pickers, and the letter's detail is
 * requested; later tab switches request the detail or the arrears list again. Every request goes
 * through the shared mHttpTask, and its reply comes back in onHttpSuccess, which branches on the
 * request code to refill the list fields and notify their adapters. Picker choices, the chosen
 * handler and the follow date are held in fields and text views until the submit button validates
 * them and posts them.
 */
package com.brirador.wygljava.activity.arrears;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ArrearsRecordAdapter;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.adapter.DelayRecordAdapter;
import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsDelayItemE;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordDataWithMaterial;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordItemE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only the title, tab bar and pager are bound by ButterKnife; every view inside the three pages is
 * looked up in initView from the inflated page views, so those fields are null until initView has
 * run.
 */
public class ArrearsDetailActivity extends BaseActionBarActivity {
    @BindView(R.id.txvTopTitle)
    TextView txvTopTitle;
    @BindView(R.id.tlTab)
    TabLayout tlTab;
    @BindView(R.id.vpPager)
    ViewPager vpPager;

    private TextView tv_arrears;
    private TextView tv_customer_name;
    private TextView tv_customer_type;
    private TextView tv_house_name;
    private TextView tv_mobile_phone;
    private LinearLayout lylt_user;
    private LinearLayout lylt_progress_status;
    private LinearLayout lylt_reminder_result;
    private LinearLayout lylt_reject_reason;
    private LinearLayout lylt_follow_date;
    private EditText et_content;
    private TextView tv_user;
    private TextView tv_progress_status;
    private TextView tv_reminder_result;
    private TextView tv_reject_reason;
    private TextView tv_follow_date;
    private Button btn_post;
    private ImageView iv_phone;
    private PullToRefreshListView rv_arrears_record;
    private TextView empty_txt;
    private PullToRefreshListView rv_delay_record;
    private TextView empty_txt_delay;

    private ArrearsRecordAdapter recordAdapter;
    private DelayRecordAdapter delayAdapter;

    /**
     * Tab titles in page order; the array length also sets how many pages the pager keeps alive.
     */
    private String[] mTitles = new String[]{
            "催缴跟进", "催缴记录", "欠费记录"
    };

    /**
     * Pages in the same order as mTitles: index 0 is the follow-up form, 1 the reminder records, 2
     * the arrears records. The tab positions in the selection listener and in every select call
     * depend on this order.
     */
    private List<View> mList = new ArrayList<>();
    private View view;
    private View view1;
    private View view2;

    /**
     * Label arrays shown by the three picker dialogs. Each is rebuilt from its KeyValueE list in
     * runGetFilter, so index i in a label array and index i in the matching list describe the same
     * entry; they stay null until that dictionary reply arrives.
     */
    private String[] stageAttr1;
    private String[] resultAttr1;
    private String[] reasonAttr1;
    /**
     * Detail items from the latest detail reply; only the first one is read, for the header, the
     * phone call and the reminder records.
     */
    private List<ArrearsRecordItemE> dataArrears = new ArrayList<>();
    /**
     * Shared with delayAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<ArrearsDelayItemE> dataDelay = new ArrayList<>();
    /**
     * Reminder records of the first detail item, shared with recordAdapter in the same way as
     * dataDelay.
     */
    private List<ArrearsRecordDataWithMaterial> dataRecord = new ArrayList<>();
    private List<KeyValueE> stageAttr = new ArrayList<>();
    private List<KeyValueE> resultAttr = new ArrayList<>();
    private List<KeyValueE> reasonAttr = new ArrayList<>();
    /**
     * Pattern used to write the follow date text, which postArrearsFollow then sends exactly as
     * shown.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * 选择整改人
     */
    private final int SELECT_CORRECTION_USER = 2;
    /**
     * Letter id from the launching intent; it stays 0 when the extra is absent, and every request
     * in this class is built from it.
     */
    private long ChargeReminderLetterID;
    /**
     * When true, the reminder records tab is selected at start instead of the form.
     */
    private boolean isRecord;
    /**
     * Dictionary keys picked in the three dialogs, parsed to int; they stay 0 until a choice is
     * made, but submission is blocked until all three labels are filled in.
     */
    private int ProgressStatus;
    private int ReminderResult;
    private int RejectResultType;
    /**
     * Handler id chosen in TaskUserSelect; reset to 0 when the chosen result hides the handler
     * row.
     */
    private long DealUserID;
    private Calendar cal;
    /**
     * One object reused for every reply; its Code and Summary are overwritten at the start of each
     * onHttpSuccess.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears_detail);
        ButterKnife.bind(this);
        // initView must run before initData, because initData selects a tab and the replies to its
        // requests write into views that initView looks up.
        initView();
        initData();
    }


    private void initData() {
        // The three dictionary requests are sent before the detail request; their replies are
        // handled by the listeners in runGetFilter.
        runGetFilter();
        if (getIntent().hasExtra("isRecord")) {
            isRecord = getIntent().getBooleanExtra("isRecord", false);
        }
        if (getIntent().hasExtra("ChargeReminderLetterID")) {
            ChargeReminderLetterID = getIntent().getLongExtra("ChargeReminderLetterID", 0);
        }
        // This select runs before onResume sets the tab listener, so it only switches the page and
        // sends no request; the detail is loaded by the explicit call below.
        if (isRecord) {
            tlTab.getTabAt(1).select();
        }

        // Loads the detail with the loading dialog; the reply fills both the header on page 0 and
        // the list on page 1.
        runGetRecordList(true);
    }

    private void initView() {
        txvTopTitle.setText("欠费催缴");
        cal = Calendar.getInstance();

        // Pages are inflated without a parent and handed to the pager adapter through mList.
        view = LayoutInflater.from(this).inflate(R.layout.view_arrears_follow, null);
        view1 = LayoutInflater.from(this).inflate(R.layout.view_arrears_record, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.view_delay_record, null);
        mList.add(view);
        mList.add(view1);
        mList.add(view2);

        vpPager.setAdapter(new BasicPagerAdapter(mList, mTitles));
        tlTab.setupWithViewPager(vpPager);
        // With a limit of three, all pages stay alive, so the views found below keep their data
        // when the user switches tabs.
        vpPager.setOffscreenPageLimit(mTitles.length);//缓存三个

        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_arrears = (TextView) view.findViewById(R.id.tv_arrears);
        tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
        tv_customer_type = (TextView) view.findViewById(R.id.tv_customer_type);
        tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
        tv_mobile_phone = (TextView) view.findViewById(R.id.tv_mobile_phone);
        lylt_user = (LinearLayout) view.findViewById(R.id.lylt_user);
        lylt_progress_status = (LinearLayout) view.findViewById(R.id.lylt_progress_status);
        lylt_reminder_result = (LinearLayout) view.findViewById(R.id.lylt_reminder_result);
        lylt_reject_reason = (LinearLayout) view.findViewById(R.id.lylt_reject_reason);
        lylt_follow_date = (LinearLayout) view.findViewById(R.id.lylt_follow_date);
        tv_user = (TextView) view.findViewById(R.id.tv_user);
        tv_reject_reason = (TextView) view.findViewById(R.id.tv_reject_reason);
        tv_reminder_result = (TextView) view.findViewById(R.id.tv_reminder_result);
        tv_progress_status = (TextView) view.findViewById(R.id.tv_progress_status);
        tv_follow_date = (TextView) view.findViewById(R.id.tv_follow_date);
        btn_post = (Button) view.findViewById(R.id.btn_post);
        iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
        rv_arrears_record = (PullToRefreshListView) view1.findViewById(R.id.rv_arrears_record);
        empty_txt = (TextView) view1.findViewById(R.id.empty_txt);
        rv_delay_record = (PullToRefreshListView) view2.findViewById(R.id.rv_delay_record);
        empty_txt_delay = (TextView) view2.findViewById(R.id.empty_txt_delay);
        // The adapters hold the same list objects that onHttpSuccess clears and refills, so a
        // notify call is enough to show new data.
        recordAdapter = new ArrearsRecordAdapter().setArrearsRecordAdapter(this, dataRecord);
        rv_arrears_record.setAdapter(recordAdapter);
        // The empty text shows while a list has no rows, for example before its first reply.
        rv_arrears_record.setEmptyView(empty_txt);
        recordAdapter.notifyDataSetChanged();

        delayAdapter = new DelayRecordAdapter().setDelayRecordAdapter(this, dataDelay);
        rv_delay_record.setAdapter(delayAdapter);
        rv_delay_record.setEmptyView(empty_txt_delay);
        delayAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume; each set call replaces the earlier listener on
        // that view, so they do not stack.
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first detail reply there is no number to dial, so the tap does
                // nothing.
                if (dataArrears.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + dataArrears.get(0).MobilePhone));
                startActivity(intent);
            }
        });
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_content.setCursorVisible(true);
            }
        });

        // The picked user comes back in onActivityResult under SELECT_CORRECTION_USER.
        lylt_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArrearsDetailActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_CORRECTION_USER);
            }
        });
        lylt_progress_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                builder.setTitle("催缴阶段");
                // stageAttr1 and stageAttr are built together, so the tapped index i picks both
                // the label and its key; the key is a string that holds an integer.
                builder.setItems(stageAttr1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_progress_status.setText(stageAttr1[i]);
                        ProgressStatus = Integer.valueOf((String) stageAttr.get(i).Key);
                    }
                });
                builder.create().show();
            }
        });
        lylt_reminder_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                builder.setTitle("催缴结果");
                builder.setItems(resultAttr1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_reminder_result.setText(resultAttr1[i]);
                        ReminderResult = Integer.valueOf((String) resultAttr.get(i).Key);
                        // These two results need no further follow-up, so the date and handler
                        // rows are hidden and their values cleared; the submit check skips hidden
                        // rows, and the post then sends an empty date and handler 0. Choosing any
                        // other result shows both rows again but does not bring back earlier
                        // values.
                        if (resultAttr1[i].equals("同意缴纳") || (resultAttr1[i].equals("已经缴纳"))) {
                            lylt_follow_date.setVisibility(View.GONE);
                            lylt_user.setVisibility(View.GONE);
                            tv_follow_date.setText("");
                            DealUserID = 0;
                        } else {
                            lylt_follow_date.setVisibility(View.VISIBLE);
                            lylt_user.setVisibility(View.VISIBLE);
                        }
                    }
                });
                builder.create().show();
            }
        });
        lylt_reject_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                builder.setTitle("拒缴原因");
                builder.setItems(reasonAttr1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_reject_reason.setText(reasonAttr1[i]);
                        RejectResultType = Integer.valueOf((String) reasonAttr.get(i).Key);
                    }
                });
                builder.create().show();
            }
        });
        lylt_follow_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimerPicker dateTimerPicker = new DateTimerPicker();
                // Only the picked date is kept, written as yyyy-MM-dd into tv_follow_date, and
                // that text is what postArrearsFollow reads.
                dateTimerPicker.pickDate(ArrearsDetailActivity.this, cal, DataUtils.getDate(DataUtils.getNowToFormatMilliseconds()).getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_follow_date.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                    }
                });
            }
        });
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in form order and stop at the first blank field, so each tap shows at
                // most one message. The follow date and handler are required only while their rows
                // are visible; for example, after choosing one of the two paid results both rows
                // are hidden, and the form posts with only stage, result and reason filled.
                if (tv_progress_status.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择催缴阶段", Toast.LENGTH_SHORT).show();
                } else if (tv_reminder_result.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择催缴结果", Toast.LENGTH_SHORT).show();
                } else if (tv_reject_reason.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择拒缴原因", Toast.LENGTH_SHORT).show();
                } else if (lylt_follow_date != null && lylt_follow_date.getVisibility() == View.VISIBLE && tv_follow_date.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择下次跟进时间", Toast.LENGTH_SHORT).show();
                } else if (lylt_user != null && lylt_user.getVisibility() == View.VISIBLE && tv_user.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择下次跟进人", Toast.LENGTH_SHORT).show();
                } else {
                    postArrearsFollow();
                    // From the form page, selecting tab 1 fires the tab listener, which requests
                    // the detail again so the record list reloads.
                    tlTab.getTabAt(1).select();
                }
            }
        });
        tlTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 and 1 both request the detail, since one reply feeds the header on
                // page 0 and the records on page 1; position 2 requests the arrears list.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        runGetRecordList(true);
                        break;
                    case 1:
                        runGetRecordList(true);
                        break;
                    case 2:
                        runGetDelayList(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void runGetFilter() {
        // Each of the three listeners first clears its list, so a repeated reply replaces entries
        // instead of appending to them, then builds the label array with the same length and
        // order. ParamValue becomes the key and ParamValueName the label shown.
        new ParamDicTask(this, mHttpTask).getParamList("30352505", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> _items) {
                stageAttr.clear();
                for (ParamDicE item : _items) {
                    stageAttr.add(new KeyValueE(item.ParamValue, item.ParamValueName));
                }
                stageAttr1 = new String[stageAttr.size()];
                for (int i = 0; i < stageAttr.size(); i++) {
                    stageAttr1[i] = (String) stageAttr.get(i).Value;
                }
            }
        });
        new ParamDicTask(this, mHttpTask).getParamList("30352506", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> _items) {
                resultAttr.clear();
                for (ParamDicE item : _items) {
                    resultAttr.add(new KeyValueE(item.ParamValue, item.ParamValueName));
                }
                resultAttr1 = new String[resultAttr.size()];
                for (int i = 0; i < resultAttr.size(); i++) {
                    resultAttr1[i] = (String) resultAttr.get(i).Value;
                }
            }
        });
        new ParamDicTask(this, mHttpTask).getParamList("30352507", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> _items) {
                reasonAttr.clear();
                for (ParamDicE item : _items) {
                    reasonAttr.add(new KeyValueE(item.ParamValue, item.ParamValueName));
                }
                reasonAttr1 = new String[reasonAttr.size()];
                for (int i = 0; i < reasonAttr.size(); i++) {
                    reasonAttr1[i] = (String) reasonAttr.get(i).Value;
                }
            }
        });
    }

    /**
     * 欠费催缴跟进列表
     */
    private void runGetRecordList(boolean isDialog) {
        // isDialog only controls the loading dialog; the request is the same either way, and its
        // reply is handled in onHttpSuccess by request code.
        if (isDialog)
            showLoadingMessage();

        BaseRequestBean reqBean = new BaseRequestBean();
        ArrearsAbout arrears = new ArrearsAbout();
        reqBean.t = arrears;
        reqBean.Data = arrears.queryArrearsDetailData(ChargeReminderLetterID);
        mHttpTask.doRequest(reqBean);
    }

    /**
     * 欠费记录列表
     */
    private void runGetDelayList(boolean isDialog) {
        // Same steps as runGetRecordList; the reply refills dataDelay for page 2.
        if (isDialog)
            showLoadingMessage();

        BaseRequestBean reqBean = new BaseRequestBean();
        ArrearsAbout arrears = new ArrearsAbout();
        reqBean.t = arrears;
        reqBean.Data = arrears.queryArrearsDelayData(ChargeReminderLetterID);
        mHttpTask.doRequest(reqBean);
    }

    /**
     * 提交欠费跟进
     */
    private void postArrearsFollow() {
        BaseRequestBean reqBean = new BaseRequestBean();
        ArrearsAbout arrears = new ArrearsAbout();
        reqBean.t = arrears;
        // Sends the current picker keys and the trimmed text fields as they stand: the date is the
        // yyyy-MM-dd text, empty when its row was hidden, and DealUserID is 0 when no handler was
        // picked or it was cleared. The signed-in user's id comes from LocalStoreSingleton.
        reqBean.Data = arrears.postArrearsFollowData(ChargeReminderLetterID,
                LocalStoreSingleton.getInstance().UserId, ProgressStatus, ReminderResult,
                RejectResultType, et_content.getText().toString().trim(), tv_follow_date.getText().toString().trim(), DealUserID);
        mHttpTask.doRequest(reqBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        // rc is a field kept across responses. Other codes are set from isSuccess, with "没有记录"
        // shown when records is null.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else {
            if (responseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            } else {
                rc.Code = responseData.isSuccess() ? 1 : -999;
                rc.Summary = responseData.NWErrMsg;
            }
        }
        // Any non-positive code, whether -999 or -998, only shows the
        // message and dismisses the loading dialog. The lists are then left untouched.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            // On success the request code picks the branch; codes are compared as strings, and a
            // code that matches none of the three changes nothing.
            if (requestCode.equals("5203")) {
                // Both lists are cleared before parsing, so an empty or missing Record empties the
                // record page instead of leaving old rows in it.
                dataArrears.clear();
                dataRecord.clear();
                List data = responseData.Record;
                List<ArrearsRecordItemE> items = new ArrayList<>();
                if (data == null || data.isEmpty()) {
                    items.clear();
                } else {
                    // The raw list is turned into text with toString and parsed by fastjson into
                    // typed items.
                    items = JSON.parseArray(data.toString(), ArrearsRecordItemE.class);
                }
                dataArrears.addAll(items);
                if (!dataArrears.isEmpty()) {
                    // Only the first detail item's ReminderRecord feeds the record page.
                    dataRecord.addAll(dataArrears.get(0).ReminderRecord);
                }
                recordAdapter.notifyDataSetChanged();
                // Header text comes from the first item; the amount is passed to Utils.getRound
                // with 2 and shown in red through Html.fromHtml. When the reply has no items, the
                // header keeps whatever text it already had.
                if (dataArrears.size() > 0 && dataArrears != null) {
                    tv_customer_name.setText("客户：" + dataArrears.get(0).CustomerName);
                    tv_customer_type.setText(dataArrears.get(0).CustomerTypeName);
                    tv_house_name.setText("房产：" + dataArrears.get(0).HouseName);
                    tv_arrears.setText(Html.fromHtml("欠款：<font color='#ff0000'>" + Utils.getRound(dataArrears.get(0).LackChargeSum, 2) + "</font>"));
                    // The call icon is made visible only for a non-empty number and is never
                    // hidden here, so it stays visible after a later reply without one.
                    if (dataArrears.get(0).MobilePhone != null && !dataArrears.get(0).MobilePhone.equals("")) {
                        iv_phone.setVisibility(View.VISIBLE);
                    }
                    tv_mobile_phone.setText("电话：" + dataArrears.get(0).MobilePhone);
                }
            }
            if (requestCode.equals("5204")) {
                // Same clear-then-parse steps as the detail branch, but for the arrears page.
                dataDelay.clear();
                List data = responseData.Record;
                List<ArrearsDelayItemE> items = new ArrayList<>();
                if (data == null || data.isEmpty()) {
                    items.clear();
                } else {
                    items = JSON.parseArray(data.toString(), ArrearsDelayItemE.class);
                }
                dataDelay.addAll(items);
                delayAdapter.notifyDataSetChanged();
            }
            if (requestCode.equals("5205")) {
                // The submit reply only shows a toast; the form fields keep their values.
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The title is bound too but has no case, so tapping it does nothing; only the back area
     * closes the screen.
     */
    @OnClick({R.id.txvTopTitle, R.id.lnlTopBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lnlTopBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_CORRECTION_USER:
                if (resultCode == RESULT_OK) {
                    // The id arrives as an int extra, 0 when missing, and is widened into the long
                    // DealUserID; the name text is what the submit check tests while the handler
                    // row is visible.
                    int userId = data.getIntExtra("UserID", 0);
                    String name = data.getStringExtra("UserName");
                    DealUserID = userId;
                    tv_user.setText(name);
                }
                break;
        }
    }
}
