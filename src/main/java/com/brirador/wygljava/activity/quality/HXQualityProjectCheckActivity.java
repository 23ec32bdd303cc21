/*
 * Lets the user record one quality-check point: pass or fail, the selected problems, whether and
 * how it must be rectified, the deadline in days, the reviewer and rectifier, a remark and photos.
 * The record and its parent plan are loaded from the local database by a guid taken from the
 * intent. onCreate must run initView before initFileView and initData, because both read the two
 * records that initView loads. onResume then wires the handlers, which write straight into the
 * shared detail record and the shared DayNum counter. On save, required fields are checked against
 * a four-character rule string, the detail and its photo names are stored, and the activity
 * finishes with result code 22.
 */
package com.brirador.wygljava.activity.quality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectCheckListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for a single check point; all edits stay in memory on hx_b_qualityCheck_detail until the
 * save button persists them.
 */
public class HXQualityProjectCheckActivity extends BaseActivity {

    /**
     * Shared database helper; initView queries it, and the save handler writes the detail back
     * through it.
     */
    private Hx_B_QualityPlan_Sql bSql;
    /**
     * Detail row being edited; the radio, picker and problem-list handlers all mutate it before
     * save.
     */
    private HX_B_QualityCheck_Detail hx_b_qualityCheck_detail;
    /**
     * Parent plan row; supplies the house name, the check-content list, the problem list,
     * SchduleRule and the IsChecked flag that switches the screen between read-only and editable.
     */
    private HX_B_QualityCheck hx_b_qualityCheck;
    /**
     * Radio positions map to record values: checkType 0/1 to IsPass 1/0, isNeedChange 0/1 to
     * IsRevise 1/0, and changeType 0/1/2 to ReviseType 1/2/3.
     */
    private CustomRadioGroup checkType,isNeedChange,changeType;
    private Button btnSave;
    private LinearLayout problem_LL;
    private LinearLayout chang_LL,chang_need_LL;
    private LinearLayout changeDate_LL;
    private PreImeEditText num;
    private TextView del,add;
    private HomeTitleBar titleBar;
    private TextView txvHouse, txvObject;
    private TextView txvProject;
    private TextView txvLocation;
    private TextView changeDate;
    private LocationClient mLocationClient;

    private HXQualityProjectCheckListViewAdapter adapter;
    private FullSizeListView full_list;
    private String detailGuid;
    private int checkContentID,planID;//跳转过来的点项ID、集团考核方案ID
    private Calendar cal;
    /**
     * Photo file names already stored locally for this detail; initFileView fills it and the grid
     * adapter is built from it.
     */
    private List<String> lst = new ArrayList<>();
    private MediaTakerGridView gvPhotos;
    private GridImageAdapter adp;
    private B_Photo_Sql bPhotoDB;
    /**
     * Same tag is used to query, save and download photos, so all three stay keyed to this
     * module's files.
     */
    private final short FILE_KIND = 60;
    private ImageButton imgDown;
    private FileTask fileTask;
    private String dateFormat = "yyyy-MM-dd";
    private ReturnCodeE rc = new ReturnCodeE();
    private LocationE locationE = new LocationE();
    /**
     * Deadline in days, mirrored with the num field; the handlers keep it within 1..999, except
     * that it is 0 while the field is empty.
     */
    private int DayNum = 1;
    private TextView changePeople,reCheckPeople;
    /**
     * Set true when the day field is tapped and back to false when editing ends with Done or Go.
     */
    private Boolean isTrue =false;
    /**
     * When true, a plan that is already checked still opens in editable mode with the save button
     * shown.
     */
    private boolean isEditFile = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_project_check);

        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initFileView();
        initData();
    }

    void initView() {
        // Reads the launch extras; planID and CheckContentID fall back to -999 when absent.
        detailGuid = getIntent().getStringExtra("detailGuid");
        planID = getIntent().getIntExtra("planID", -999);
        checkContentID = getIntent().getIntExtra("CheckContentID", -999);
        isEditFile = getIntent().getBooleanExtra("IsEditFile", false);
        // Detail loaded by guid; the parent is then found by the detail's QualityTaskID and
        // ItemID, so this order is required.
        hx_b_qualityCheck_detail = bSql.GetPlanDetailSignalByQueryID(detailGuid, rc);
        hx_b_qualityCheck = bSql.GetPlanByQueryID(hx_b_qualityCheck_detail.QualityTaskID, hx_b_qualityCheck_detail.ItemID, rc);

        titleBar = findViewById(R.id.title_lay);
        titleBar.setCenterTitle("项目检查");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.requestFocus();
        txvHouse = (TextView) findViewById(R.id.txvHouse);
        txvProject = (TextView) findViewById(R.id.txvProject);
        txvObject = (TextView) findViewById(R.id.txvObject);
        txvLocation = (TextView) findViewById(R.id.txvLocation);
        changeDate = (TextView) findViewById(R.id.changeDate);
        changePeople = (TextView) findViewById(R.id.changePeople);
        reCheckPeople = (TextView) findViewById(R.id.reCheckPeople);
        del = (TextView) findViewById(R.id.del);
        add = (TextView) findViewById(R.id.add);
        num = (PreImeEditText) findViewById(R.id.num);
        btnSave = (Button) findViewById(R.id.btnSave);
        imgDown = (ImageButton) findViewById(R.id.imgDown);


        full_list = (FullSizeListView) findViewById(R.id.full_list);
        // The problem list shows only when the item defines problems; otherwise it is hidden and
        // adapter stays null, and its click handler can then never fire.
        if (hx_b_qualityCheck.ItemProblemList.size() != 0) {
            // The adapter gets the comma-separated selected problem IDs so it can mark the chosen
            // rows.
            adapter = new HXQualityProjectCheckListViewAdapter(HXQualityProjectCheckActivity.this, hx_b_qualityCheck.ItemProblemList, hx_b_qualityCheck_detail.PlanProblemList);
            full_list.setAdapter(adapter);
        } else {
            full_list.setVisibility(View.GONE);
        }
        changeDate_LL = (LinearLayout) findViewById(R.id.changeDate_LL);
        problem_LL = (LinearLayout) findViewById(R.id.problem_LL);
        chang_LL = (LinearLayout) findViewById(R.id.chang_LL);
        chang_need_LL = (LinearLayout) findViewById(R.id.chang_need_LL);
        edtContent = (EditText) findViewById(R.id.edtContent);
        edtContent.clearFocus();
        checkType = (CustomRadioGroup) findViewById(R.id.checkType);
        // Position 0 is pass and 1 is fail, matching the checkType listener.
        String[] stringsRadio = {"合格","不合格"};
        checkType.addButton(stringsRadio, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        checkType.setButtonLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        isNeedChange = (CustomRadioGroup) findViewById(R.id.isNeedChange);
        // Position 0 means rectification is needed (IsRevise 1); position 1 means it is not.
        String[] stringsRadio5 = {"是","否"};
        isNeedChange.addButton(stringsRadio5, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        isNeedChange.setButtonLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        changeType = (CustomRadioGroup) findViewById(R.id.changeType);
        // Positions 0, 1 and 2 become ReviseType 1, 2 and 3, with default deadlines of 1, 7 and 7
        // days.
        String[] stringsRadio2 = {"即刻","限期","系统"};
        changeType.addButton(stringsRadio2, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        changeType.setButtonLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
    }

    /**
     * Sets up the photo grid and the download button, read-only or editable depending on the check
     * state.
     */
    private void initFileView() {

        // When a download succeeds, the returned names are appended to the grid, the download
        // button is hidden and the grid is shown.
        fileTask = new FileTask(this, this.mHttpTask, new FileTask.OnSuccListener() {


            @Override
            public void onSucc(List<String> photoList) {
                // An empty result only shows a toast; the button is still hidden and nothing is
                // added.
                if (photoList.size() == 0) {
                    toastShow("数据为空", Toast.LENGTH_SHORT);
                }
                adp.addItems(photoList);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);

            }
        }, null);
        // Local photo names keyed by detail ID, Guid and FILE_KIND; the save handler stores them
        // with the same keys.
        lst = bPhotoDB.GetPhotoNameList(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, FILE_KIND);
        // The date text stays hidden while its row is visible; the save handler and initData still
        // read and write that text.
        changeDate.setVisibility(View.GONE);
        changeDate_LL.setVisibility(View.VISIBLE);
        // Read-only branch: the plan is checked and not in edit mode, so saving is hidden. With
        // FileCount 3 and no local names, the download button shows and the grid is hidden.
        if (hx_b_qualityCheck.IsChecked == 1&&isEditFile==false) {
            btnSave.setVisibility(View.GONE);
            if (hx_b_qualityCheck_detail.FileCount == 0) {
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.GONE);
            } else {
                if (lst.size() == 0) {
                    imgDown.setVisibility(View.VISIBLE);
                    gvPhotos.setVisibility(View.GONE);
                } else {
                    imgDown.setVisibility(View.GONE);
                    gvPhotos.setVisibility(View.VISIBLE);
                }
            }

            // The grid is built with all editing flags false, so photos can only be viewed, up to
            // 9.
            adp = new GridImageAdapter(this, lst, new ArrayList<Integer>());
            gvPhotos.setMeidaAdapter(this, false, false, false, false, 9, adp, true);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            // Download is offered while fewer names are local than the server count; for example,
            // 2 local against FileCount 3 shows it.
            imgDown.setVisibility(lst.size() < hx_b_qualityCheck_detail.FileCount ? View.VISIBLE : View.GONE);
            gvPhotos.setVisibility(View.VISIBLE);

            adp = new GridImageAdapter(this, lst);
            // Modification is allowed only when app setting index 13 is 0.
            boolean modifyRight = LocalStoreSingleton.getInstance().getAppSettingByIndex(13) == 0;
            // The grid receives the same locationE object, which initData and the location
            // callback fill in after this call.
            gvPhotos.setMeidaAdapter(this, true, modifyRight, false, false, 9, adp, 1, locationE, true);
        }
    }


    /**
     * Fills the widgets from the records; an unchecked detail gets defaults, and a checked one has
     * its saved values restored.
     */
    @SuppressLint("SetTextI18n")
    void initData() {
        txvHouse.setText(hx_b_qualityCheck.HouseName);
        //取点名
        for (HxCheckContent content : hx_b_qualityCheck.CheckContentList) {
            if (content.CheckContentID == hx_b_qualityCheck_detail.ItemID) {
                txvProject.setText(content.CheckContent);
                break;
            }
        }
        txvObject.setText(hx_b_qualityCheck_detail.PointName);
        // locationE carries project, function and user details for the photo grid.
        locationE.projectName = hx_b_qualityCheck.HouseName;
        locationE.functionName = "品质检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // A position fix is requested only while the plan is unchecked and the stored point
        // coordinates are not regular.
        if (hx_b_qualityCheck.IsChecked != 1) {
            if (!Utils.isLatLngRegular(hx_b_qualityCheck_detail.Pointlat, hx_b_qualityCheck_detail.Pointlng)) {
                getLocation();
                // The location time is stamped immediately, before the fix arrives, in the
                // /Date(ms+0800)/ form; 1000 ms gives "/Date(1000+0800)/".
                hx_b_qualityCheck_detail.LocationTime = "/Date(" + (new Date()).getTime() + "+0800)/";
            }
        }
        // First-time defaults: pass, rectification needed, immediate type, the current user as
        // reviewer, and DayNum 1.
        if (hx_b_qualityCheck_detail.IsChecked == 0 && hx_b_qualityCheck.IsChecked != 1) {
            DayNum = 1;
            num.setText(DayNum + "");
            checkType.setChecked(0);
            hx_b_qualityCheck_detail.IsPass = 1;
            problem_LL.setVisibility(View.GONE);
            chang_LL.setVisibility(View.GONE);
            edtContent.setHint("合格描述...");
            reCheckPeople.setText(LocalStoreSingleton.getInstance().getUserName());
            isNeedChange.setChecked(0);
            hx_b_qualityCheck_detail.IsRevise = 1;
            changeType.setChecked(0);
            hx_b_qualityCheck_detail.ReviseType = 1;
            hx_b_qualityCheck_detail.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
            hx_b_qualityCheck_detail.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
            Date date = new Date();
            cal = Calendar.getInstance();
            cal.setTime(date);
            // The default rectification limit is today plus 7 days, independent of DayNum.
            cal.add(Calendar.DATE, 7);
            changeDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
            // The record keeps the limit as /Date(ms+0800)/, while the date view shows it as
            // yyyy-MM-dd.
            String ReviseLimit = "/Date(" + cal.getTime().getTime() + "+0800)/";
            hx_b_qualityCheck_detail.ReviseLimit = ReviseLimit;
            // cal is reset to the current time after it has been used for the limit.
            cal = Calendar.getInstance();
        } else {
            // Restore branch: the deadline comes from the stored DeadlineDays.
            DayNum = hx_b_qualityCheck_detail.DeadlineDays;
            num.setText(DayNum + "");
            txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
            locationE.Addr = hx_b_qualityCheck_detail.AddrStr;
            // A failed check reopens with the problem and rectification sections visible; IsRevise
            // 0 selects "否" and IsRevise 1 selects "是", and any other value leaves the group
            // unset.
            if (hx_b_qualityCheck_detail.IsPass == 0) {
                checkType.setChecked(1);
                hx_b_qualityCheck_detail.IsPass = 0;
                edtContent.setHint("不合格描述...");
                problem_LL.setVisibility(View.VISIBLE);
                chang_LL.setVisibility(View.VISIBLE);
                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    isNeedChange.setChecked(1);//否
                    chang_need_LL.setVisibility(View.GONE);
                }
                if (hx_b_qualityCheck_detail.IsRevise == 1) {
                    isNeedChange.setChecked(0);
                    chang_need_LL.setVisibility(View.VISIBLE);
                }
            } else {
                checkType.setChecked(0);
                hx_b_qualityCheck_detail.IsPass = 1;
                problem_LL.setVisibility(View.GONE);
                chang_LL.setVisibility(View.GONE);
                edtContent.setHint("合格描述...");
                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    isNeedChange.setChecked(0);
                    chang_need_LL.setVisibility(View.VISIBLE);
                    hx_b_qualityCheck_detail.IsRevise = 1;
                }
            }
            // The remark is restored only when the detail itself is marked checked.
            if (hx_b_qualityCheck_detail.IsChecked == 1) {
                edtContent.setText(hx_b_qualityCheck_detail.CheckRemark);
            }
            // ReviseType 1, 2 and 3 select positions 0, 1 and 2; other values leave changeType
            // unselected.
            if (hx_b_qualityCheck_detail.ReviseType == 1) {
                changeType.setChecked(0);
            }
            if (hx_b_qualityCheck_detail.ReviseType == 2) {
                changeType.setChecked(1);
            }
            if (hx_b_qualityCheck_detail.ReviseType == 3) {
                changeType.setChecked(2);
            }
            changePeople.setText(hx_b_qualityCheck_detail.ReviseUserName);
            reCheckPeople.setText(hx_b_qualityCheck_detail.ReviewUserName);
            // The stored limit is parsed to a date and shown only when its year is after 2000. The
            // 1900-01-01 default written by save therefore leaves the date text empty.
            if (hx_b_qualityCheck_detail.ReviseLimit != null && !hx_b_qualityCheck_detail.ReviseLimit.equals("")) {
                Date date = new Date(Long.parseLong(DataUtils.getTimestamp(hx_b_qualityCheck_detail.ReviseLimit)));
                cal = Calendar.getInstance();
                cal.setTime(date);
                if (cal.get(Calendar.YEAR) > 2000) {
                    changeDate.setText(DataUtils.getDateTimeFormatShort(hx_b_qualityCheck_detail.ReviseLimit));
                }
                // Every branch leaves cal at the current time.
                cal = Calendar.getInstance();
            } else {
                cal = Calendar.getInstance();

            }

        }
    }

    /**
     * Registers a one-shot callback on the application and starts its location client; the result
     * goes into the detail and locationE.
     */
    private void getLocation() {
        //百度地图重新选址开始定位
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String latitude, String longitude, String errMsg) {

                // The client is stopped on the first callback, so each call yields a single fix.
                mLocationClient.stop();

                String addrStr = location.getAddrStr();

                // Success needs no error message and a non-empty address; otherwise the address
                // becomes a placeholder and the coordinates become "0".
                if(TextUtils.isEmpty(errMsg) && !TextUtils.isEmpty(addrStr)){
                    locationE.Addr = addrStr;
                    hx_b_qualityCheck_detail.AddrStr = addrStr;
                    hx_b_qualityCheck_detail.Pointlat = latitude;
                    hx_b_qualityCheck_detail.Pointlng = longitude;
                }else{
                    hx_b_qualityCheck_detail.AddrStr = "未获取到当前定位信息";
                    hx_b_qualityCheck_detail.Pointlat = "0";
                    hx_b_qualityCheck_detail.Pointlng = "0";
                }

                txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
                // Refreshes the grid that shares locationE, guarded in case the adapter does not
                // exist yet.
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                dialogDismiss();
            }
        });
        mLocationClient.start();

    }

    /**
     * Wires all input handlers; it runs after onCreate, so the views and both records are ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num.setCursorVisible(true);
                isTrue = true;
            }
        });
        num.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Go hides the keyboard and forces an empty or below-1 value up to 1.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager inputmgrs = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputmgrs.hideSoftInputFromWindow(num.getWindowToken(), 0);
                    num.setCursorVisible(false);
                    num.setSelectAllOnFocus(false);
                    isTrue = false;
                    // Setting the text to "1" also runs the text watcher, which updates DayNum to
                    // 1.
                    if (num.getText().toString().trim().equals("")) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        DayNum = 1;
                        num.setText("1");
                    }
                    if (DayNum < 1) {
                        DayNum = 1;
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        num.setText(DayNum + "");
                    }
                    return true;
                }
                return false;
            }

        });
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change is parsed into DayNum; an empty field gives 0, which save then
                // rejects.
                if (!s.toString().trim().equals("")) {
                    DayNum = Integer.valueOf(s.toString().trim());
                    // Values above 999 are capped: typing 1500 sets 999. The watcher runs again on
                    // "999", which is already in range, so it stops there.
                    if (DayNum > 999) {
                        DayNum = 999;
                        toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                        num.setText(DayNum + "");
                    }
                } else {
                    DayNum = 0;
                }
            }
        });
        // The minus button decrements with a floor of 1; 1 stays 1 and shows a toast.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayNum--;
                if (DayNum < 1) {
                    DayNum = 1;
                    toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                }
                num.setText(DayNum + "");

            }
        });
        // The plus button increments with a ceiling of 999.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayNum++;
                if (DayNum > 999) {
                    DayNum = 999;
                    toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                }
                num.setText(DayNum + "");
            }
        });
        // Stamps the detail, checks the fields that SchduleRule and the pass state require, then
        // stores the detail and its photo names.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hx_b_qualityCheck_detail.CheckRemark = edtContent.getText().toString().trim();
                hx_b_qualityCheck_detail.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_" + LocalStoreSingleton.getInstance().getMacAddress();
                hx_b_qualityCheck_detail.IsChecked = 1;// 1是已检查
                hx_b_qualityCheck_detail.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
                hx_b_qualityCheck_detail.UpdateDate = DataUtils.getNowToFormatMilliseconds();
                // An empty date text means there is no valid limit, so the 1900 default is stored.
                if (changeDate.getText().toString().trim().equals("")) {
                    hx_b_qualityCheck_detail.ReviseLimit = DataUtils.getDateTimeStr("1900-01-01 00:00");//设置默认时间；
                }
                //0: 合格描述，1:现场照片， 2：不合格描述， 3：整改照片
                String schduleRule = hx_b_qualityCheck.SchduleRule;// 通过规则来进行必填项设置
                // A missing or short rule falls back to "0011": a fail description and
                // rectification photos are required, and nothing extra is required for a pass.
                if (schduleRule==null || schduleRule.length() < 4) {
                    schduleRule = "0011";
                }
                //合格状态判断
                if (hx_b_qualityCheck_detail.IsPass == 1) {//合格
                    if (schduleRule.charAt(0) == '1' && hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                        toastShow("请填写合格描述", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (schduleRule.charAt(1) == '1' && adp.getFileNames().isEmpty()) {
                        toastShow("请上传照片", Toast.LENGTH_SHORT);
                        return;
                    }
                    hx_b_qualityCheck_detail.CheckStateStr = "合格";
                    hx_b_qualityCheck_detail.IsRevise = 0;//是否需要整改  0为否
                    hx_b_qualityCheck_detail.IsImprove = 0;
                }

                if (hx_b_qualityCheck_detail.IsPass == 0) {//不合格
                    // NoDot is true when rectification is needed; only then do the deadline,
                    // reviewer and rectifier checks apply.
                    boolean NoDot = hx_b_qualityCheck_detail.IsRevise == 1 ? true : false;//是否需要整改？ true：需要整改
                    hx_b_qualityCheck_detail.IsImprove = 0;
                    if (NoDot) {
                        // DeadlineDays and the state text are written before validation, so the
                        // in-memory record keeps them even if a later check returns early.
                        hx_b_qualityCheck_detail.DeadlineDays = DayNum;
                        hx_b_qualityCheck_detail.ReviseStateStr = "待整改";
                    }
                    if (num.getText().toString().trim().equals("") && NoDot) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (DayNum < 1 && NoDot) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (DayNum > 999 && NoDot) {
                        toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                        return;
                    }
                    hx_b_qualityCheck_detail.CheckStateStr = "不合格";

                    // With rule character 2 set, a remark is mandatory; otherwise either a remark
                    // or at least one selected problem is enough. Under "0001", with no problems
                    // and an empty remark, save is refused.
                    if (schduleRule.charAt(2) == '1') {
                        if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                            toastShow("请填写不合格描述", Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(hx_b_qualityCheck_detail.PlanProblemList)) {
                            if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                                toastShow("请选择存在问题或填写不合格描述", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }

                    if (schduleRule.charAt(3) == '1' && adp.getFileNames().isEmpty()) {
                        toastShow("请上传照片", Toast.LENGTH_SHORT);
                        return;
                    }

                    // The reviewer defaults to the current user on a new check, while the
                    // rectifier comes only from the stored record or the user picker.
                    if (NoDot) {
                        if (hx_b_qualityCheck_detail.ReviewUserName.equals("")) {
                            toastShow("需要整改时，复核人不能为空", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (hx_b_qualityCheck_detail.ReviseUserName.equals("")) {
                            toastShow("需要整改时，整改人不能为空", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // FileCount is taken from the grid, so a later visit compares it with the local
                // names to decide whether to offer the download.
                hx_b_qualityCheck_detail.FileCount = adp.getFileNames().size();
                // Code 100 means stored and -100 means failed; any other code gives no toast and
                // the screen stays open.
                rc = bSql.updateHX_B_QualityDetailCheck(hx_b_qualityCheck_detail, rc);
                if (rc.Code == 100) {// 保存检查单
                    toastShow("保存成功", Toast.LENGTH_SHORT);

                    // 保存附件
                    PhotoE photoE = new PhotoE();
                    photoE.ClientTableID = hx_b_qualityCheck_detail.ID;//检查ID
                    photoE.ServerTableID = hx_b_qualityCheck_detail.ID;//服务端标识
                    photoE.Guid = hx_b_qualityCheck_detail.Guid;//Guid
                    photoE.IsUpLoad = 0;
                    photoE.FileKind = FILE_KIND;        //相应模块文件标识

                    if (bPhotoDB.Save(photoE, adp.getFileNames()).Code < 0) {
                        toastShow("附件保存失败", Toast.LENGTH_SHORT);
                    } else {
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("CheckContentID", hx_b_qualityCheck_detail.ItemID);
                    // Returns result 22 with the item ID as CheckContentID to the caller.
                    setResult(22, intent);

                    finish();
                }
                if (rc.Code == -100) {
                    toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
                }
            }
        });

        // Switching pass or fail updates IsPass, the remark hint and the visibility of the problem
        // and rectification sections.
        checkType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                if (position == 0) {
                    hx_b_qualityCheck_detail.IsPass = 1;
                    edtContent.setHint("合格描述...");
                    problem_LL.setVisibility(View.GONE);
                    chang_LL.setVisibility(View.GONE);
                } else {
                    hx_b_qualityCheck_detail.IsPass = 0;
                    edtContent.setHint("不合格描述...");
                    problem_LL.setVisibility(View.VISIBLE);
                    chang_LL.setVisibility(View.VISIBLE);
                }
            }
        });
        // Switching the need for rectification updates IsRevise and shows or hides the
        // rectification detail row.
        isNeedChange.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                if (position == 0) {//是
                    chang_need_LL.setVisibility(View.VISIBLE);
                    hx_b_qualityCheck_detail.IsRevise = 1;
                } else {
                    chang_need_LL.setVisibility(View.GONE);
                    hx_b_qualityCheck_detail.IsRevise = 0;
                }
            }
        });
        // Choosing a rectification type sets ReviseType and the default deadline: 1 day for
        // immediate, 7 days for the other two.
        changeType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                if (position == 0) {
                    hx_b_qualityCheck_detail.ReviseType = 1;
                    DayNum = 1;
                }
                if (position == 1) {
                    hx_b_qualityCheck_detail.ReviseType = 2;
                    DayNum = 7;
                }
                if (position == 2) {
                    hx_b_qualityCheck_detail.ReviseType = 3;
                    DayNum = 7;
                }
                // The field is updated only for an unchecked plan; its watcher then re-reads the
                // same value into DayNum.
                if (hx_b_qualityCheck.IsChecked != 1) {
                    num.setText(DayNum + "");
                }
            }
        });
        // Opens the user picker; onActivityResult matches the request code to fill in the
        // reviewer.
        reCheckPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXQualityProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_RECHECK);
            }
        });
        changePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXQualityProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_CHECK);
            }
        });


        // Toggles the tapped problem in the comma list: for "3,5", tapping ID 5 gives "3" and
        // tapping ID 7 gives "3,5,7".
        full_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty pieces from the split are dropped, so an empty list starts with no IDs.
                String[] problemIds = hx_b_qualityCheck_detail.PlanProblemList.split(",");
                List<String> problemIdList = new ArrayList<>();
                for (String i : problemIds) {
                    if (!i.equals("")) {
                        problemIdList.add(i);
                    }
                }
                boolean ifOK = false;
                int checkIndex = 0;
                for (int i = 0; i < problemIdList.size(); i++) {
                    if (!problemIdList.get(i).equals("")) {
                        // Matches by numeric ProblemID and stops at the first match, keeping its
                        // index for removal.
                        if (hx_b_qualityCheck.ItemProblemList.get(position).ProblemID == Integer.valueOf(problemIdList.get(i)).intValue()) {
                            ifOK = true;
                            checkIndex = i;
                            break;
                        } else {
                            ifOK = false;
                        }
                    }
                }
                if (ifOK == true) {
                    problemIdList.remove(checkIndex);
                } else {
                    problemIdList.add(hx_b_qualityCheck.ItemProblemList.get(position).ProblemID + "");
                }
                // The rejoined list is stored on the detail and passed to the adapter so the row
                // marks refresh.
                String OK = listToString(problemIdList, ',');
                hx_b_qualityCheck_detail.PlanProblemList = OK;
                Log.d("OMG", hx_b_qualityCheck_detail.PlanProblemList);
                adapter.update(OK);
            }
        });
        // Downloads server files by detail ID, Guid and FileID; the results arrive through the
        // callback set in initFileView.
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileTask.downloadByFileID(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, hx_b_qualityCheck_detail.FileID, FILE_KIND);
            }
        });
    }

    /**
     * 将list转换成指定字符分割的字符串
     *
     * @param list
     * @param split
     * @return
     */
    @SuppressWarnings("rawtypes")
    public String listToString(List list, char split) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(split);
        }
        // Each item is followed by the separator and the trailing one is cut, so [3, 5] becomes
        // "3,5" and an empty list becomes "".
        return list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Every result goes to the photo grid first so that capture results are handled; then the two
     * user-picker codes are checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gvPhotos.getMeidaPath(requestCode, resultCode, data);

        if (requestCode == SELECT_USER_RECHECK && resultCode == RESULT_OK) {//复核人
            // A missing UserID falls back to 0; the name and ID go to both the label and the
            // detail.
            int userID = data.getIntExtra("UserID", 0);
            String name = data.getStringExtra("UserName");
            reCheckPeople.setText(name);
            hx_b_qualityCheck_detail.ReviewUserName = name;
            hx_b_qualityCheck_detail.ReviewUserID = userID;
        }
        if (requestCode == SELECT_USER_CHECK && resultCode == RESULT_OK) {//整改人
            int userID = data.getIntExtra("UserID", 0);
            String name = data.getStringExtra("UserName");
            changePeople.setText(name);
            hx_b_qualityCheck_detail.ReviseUserName = name;
            hx_b_qualityCheck_detail.ReviseUserID = userID;
        }
    }
   /**
    * Remark field, written to CheckRemark on save.
    */
   private EditText edtContent;
    /**
     * Request codes for the reviewer and rectifier pickers; they must stay distinct so
     * onActivityResult can route each result.
     */
    private final int SELECT_USER_RECHECK = 11;
    private final int SELECT_USER_CHECK = 10;
}
