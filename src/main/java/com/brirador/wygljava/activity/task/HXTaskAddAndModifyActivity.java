/*
 * Builds and submits a new task record from one form: a house (precinct) or department, content
 * text, photo attachments, a problem category, an urgency, a task level, a due date, a handler and
 * the device location. onCreate creates the views, seeds defaults, starts two asynchronous
 * parameter-list requests that fill the category and level radio groups, and starts one location
 * fix. onResume wires the click handlers, and the picker screens report back through
 * onActivityResult. All of these write into the single shared task entity. doSave validates the
 * form and starts the base class upload. The Upload_ overrides supply that entity, send it, and
 * then gather its photos once the server has assigned an ID.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the title-bar right-button listener so that onAction can toggle the page style, and
 * overrides the upload hooks of BaseActivityUpload.
 */
public class HXTaskAddAndModifyActivity extends BaseActivityUpload implements HomeTitleBar.CommonTopbarRightBtnListenerXZ {

    /* 附件文件类型 */
    private final short FILE_KIND = 71;
    /**
     * These request codes for startActivityForResult must stay distinct, because onActivityResult
     * tells the returning picker apart by them.
     */
    private final int SELECT_PRECINCT = 10;
    private final int SELECT_DEPARTMENT = 12;
    private final int SELECT_USER = 11;

    private HomeTitleBar titleBar;
    private LinearLayout lnlHouse, lnlDepartment;
    private TextView txvHouse, txvDepartment, txvDate, txvFollowUser, txvLocation;
    private EditText edtContent;
    private Button btnSave;

    /**
     * Each list runs parallel to one radio group: a checked position indexes the list, and that
     * entry's Key is the value written into the task.
     */
    private List<KeyValueE> lstClassType, lstTaskTag, lstTaskLayer;

    private Calendar cal;
    private GridImageAdapter adp;
    private MediaTakerGridView gvPhotos;
    private B_Photo_Sql bPhotoDB;
    private HX_B_Task bllOn;
    /**
     * The one record the whole screen edits. Listeners, network callbacks and the upload steps all
     * mutate it, and Upload_GetList hands it over as the upload payload.
     */
    private HXTaskE task = new HXTaskE();
    private FileTask fileTask;
    private ImageButton imgDown;
    private CustomRadioGroup crgClassType, crgTaskTag, crgTaskLayer;

    /**
     * Taken from app setting index 4: a value of 2 shows only the house row, 1 shows only the
     * department row, and any other value shows both.
     */
    private int inputHouseDepartmentType;
    private String inputHouseDepartmentMsg;
    private String dateFormat = "yyyy-MM-dd";
    private LocationClient mLocationClient;
    /**
     * Passed to the photo grid and filled in later with the resolved address and a project name
     * built from the house and department texts.
     */
    private LocationE locationE = new LocationE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_task_add_and_modify);

        // The lists and helpers are created before initView and initData, because initData adds
        // entries to them and reads the views that initView finds.
        bPhotoDB = new B_Photo_Sql(this);
        lstClassType = new ArrayList<>();
        lstTaskTag = new ArrayList<>();
        lstTaskLayer = new ArrayList<>();
        bllOn = new HX_B_Task();

        initView();

        initData();

        getLocation();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增任务");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        lnlHouse = findViewById(R.id.lnlHouse);
        lnlDepartment = findViewById(R.id.lnlDepartment);

        txvHouse = findViewById(R.id.txvHouse);
        txvDepartment = findViewById(R.id.txvDepartment);

        edtContent = findViewById(R.id.edtContent);
        imgDown = findViewById(R.id.imgDown);
        gvPhotos = findViewById(R.id.gvPhotos);

        crgClassType = findViewById(R.id.crgClassType);
        crgTaskTag = findViewById(R.id.crgTaskTag);
        crgTaskLayer = findViewById(R.id.crgTaskLayer);

        txvDate = findViewById(R.id.txvDate);
        txvFollowUser = findViewById(R.id.txvFollowUser);
        txvLocation = findViewById(R.id.txvLocation);

        btnSave = findViewById(R.id.btnSave);

        // Has an effect only for company ID "186". For any other company, the title bar button and
        // the three optional sections stay as the layout defines them.
        updatePageStyle(true);
    }

    private void initData() {
        // Runs before setLocationProjectName, because setHouse may fill txvHouse and the project
        // name is built from that text.
        setInputHouseDepartmentType();

        // 初始化紧急程度，外部不会更新，仅初始化时设置
        lstTaskTag.add(new KeyValueE(1, "一般"));
        lstTaskTag.add(new KeyValueE(2, "重要"));
        lstTaskTag.add(new KeyValueE(3, "紧急"));
        // Type 2 routes selections to TaskTag. The default is index 1, whose Key is 2, which
        // matches the setChecked(1) below.
        setCustomRadioGroup(crgTaskTag, lstTaskTag,2);
        task.TaskTag = (int)lstTaskTag.get(1).Key;
        crgTaskTag.setChecked(1);

        // This request is asynchronous. When it replies, the level list and its radio group are
        // rebuilt and the first entry becomes the default. Each ParamValue must be a numeric
        // string, because the Key is cast to String and parsed with Integer.valueOf here and again
        // in the radio listener.
        new ParamDicTask(this, mHttpTask).getParamList("30551565", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> result) {
                lstTaskLayer.clear();
                for(ParamDicE paramDicE : result){
                    lstTaskLayer.add(new KeyValueE(paramDicE.ParamValue, paramDicE.ParamValueName));
                }
                setCustomRadioGroup(crgTaskLayer, lstTaskLayer,3);
                if(!lstTaskLayer.isEmpty()){
                    task.TaskLayer = Integer.valueOf((String)lstTaskLayer.get(0).Key);
                    crgTaskLayer.setChecked(0);
                }
            }
        });

        // Same pattern for the problem category, except that the Key is stored with toString, so
        // it need not be numeric.
        new ParamDicTask(this, mHttpTask).getParamList("30550615", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> result) {
                lstClassType.clear();
                for(ParamDicE paramDicE : result){
                    lstClassType.add(new KeyValueE(paramDicE.ParamValue, paramDicE.ParamValueName));
                }
                setCustomRadioGroup(crgClassType, lstClassType,1);
                if(!lstClassType.isEmpty()){
                    task.ClassType = lstClassType.get(0).Key.toString();
                    crgClassType.setChecked(0);
                }
            }
        });

        // The sender defaults to the current user. StartDate is set to now, and the date picker
        // later uses it, parsed with dateFormat, as the earliest selectable due date.
        task.SendUserID = LocalStoreSingleton.getInstance().getUserId();
        task.StartDate = DataUtils.getNowToFormatShort();

        // Built from the texts present so far. It is rebuilt whenever the house or department
        // changes in onActivityResult.
        setLocationProjectName();
        locationE.functionName = "任务派发";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        List<String> photoPaths = new ArrayList<>();
        adp = new GridImageAdapter(this, photoPaths);
        // adp must exist before initFileView, whose download callback appends file paths to it.
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, 1, locationE, true);
        initFileView();

        cal = Calendar.getInstance();
        // The due date defaults to today as yyyy-MM-dd, and cal also seeds the date picker.
        task.EndDate = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
        txvDate.setText(task.EndDate);

        // The handler defaults to the current user. A house handler lookup (onHttpSuccess) or the
        // user picker can replace it.
        task.FollowUserID = LocalStoreSingleton.getInstance().getUserId();
        txvFollowUser.setText(LocalStoreSingleton.getInstance().getUserName());
    }


    /**
     * 设置房产/部门选择方式
     */
    private void setInputHouseDepartmentType() {
        // inputHouseDepartmentMsg holds the prompt that doSave shows when neither a house nor a
        // department has been chosen.
        inputHouseDepartmentType = LocalStoreSingleton.getInstance().getAppSettingByIndex(4);
        switch (inputHouseDepartmentType){
            case 2: // 房产
                lnlHouse.setVisibility(View.VISIBLE);
                lnlDepartment.setVisibility(View.GONE);
                inputHouseDepartmentMsg = "请选择房产项目";
                setHouse();
                break;
            case 1: // 部门
                lnlHouse.setVisibility(View.GONE);
                lnlDepartment.setVisibility(View.VISIBLE);
                inputHouseDepartmentMsg = "请选择受检部门";
                break;
            default: // 房产和部门
                lnlHouse.setVisibility(View.VISIBLE);
                lnlDepartment.setVisibility(View.VISIBLE);
                inputHouseDepartmentMsg = "请选择项目或者部门";
                setHouse();
        }
    }

    /**
     * Uses the stored precinct only when its ID is above 0. In that case it also asks for that
     * house's handler.
     */
    private void setHouse() {
        int precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        if (precinctID > 0) {
            task.HouseID = precinctID;
            txvHouse.setText(LocalStoreSingleton.getInstance().getPrecinctName());
            getDealUser();
        }
    }

    /**
     * 在简洁/详细两种页面样式之间切换
     * @param isDefault
     */
    private void updatePageStyle(boolean isDefault) {
        // The button text works as a state flag. When it reads "详细", the three optional sections
        // are hidden; otherwise they are shown. At start, setting 49 equal to 0 gives "简洁", so the
        // sections are visible. On a toggle the label flips first, and the visibility is then
        // reapplied from the new label.
        if(!LocalStoreSingleton.getInstance().getCompanyID().equals("186")){
            return;
        }

        if(isDefault){
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setCommonTopbarRightBtnListenerXZ(this);
            // 默认显示简洁
            if(LocalStoreSingleton.getInstance().getAppSettingByIndex(49) == 0){
                titleBar.setRightBtnTextXZ("简洁");
            }else{
                titleBar.setRightBtnTextXZ("详细");
            }
        }else{
            // 切换样式
            if(titleBar.getRightBtnTextXZ().equals("详细")){
                titleBar.setRightBtnTextXZ("简洁");
            }else{
                titleBar.setRightBtnTextXZ("详细");
            }
        }

        View llQuestionType = findViewById(R.id.ll_question_type);
        View llDegreeOfEmergency = findViewById(R.id.ll_degree_of_emergency);
        View llTaskLevel = findViewById(R.id.ll_task_level);

        if(titleBar.getRightBtnTextXZ().equals("详细")){
            llQuestionType.setVisibility(View.GONE);
            llDegreeOfEmergency.setVisibility(View.GONE);
            llTaskLevel.setVisibility(View.GONE);
        }else {
            llQuestionType.setVisibility(View.VISIBLE);
            llDegreeOfEmergency.setVisibility(View.VISIBLE);
            llTaskLevel.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAction() {
        // Called when the title bar's right button is tapped. It flips between the two page
        // styles.
        updatePageStyle(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set on every resume. setOnClickListener replaces any earlier listener, so
        // repeated resumes do not stack handlers.
        imgDown.setOnClickListener(new View.OnClickListener() { // 强制下载图片
            @Override
            public void onClick(View v) {
                // Forces a fresh download: it deletes the local photo records for this task and
                // file kind, empties the grid, and fetches the files by FileID. The FileTask
                // callback in initFileView then adds the results back to the grid.
                bPhotoDB.delete(task.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();
                fileTask.downloadByFileID(task.ID, task.FileID, FILE_KIND);
            }
        });

        txvHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectPrecinctIntent = new Intent(HXTaskAddAndModifyActivity.this, SettingPrecinctActivity.class);
                selectPrecinctIntent.putExtra("isCanClearPrecinct", true);
                HXTaskAddAndModifyActivity.this.startActivityForResult(selectPrecinctIntent, SELECT_PRECINCT);
            }
        });

        txvDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXTaskAddAndModifyActivity.this, DepartmentSelectActivity.class);
                intent.putExtra("IsAllowNoChoice",true);
                HXTaskAddAndModifyActivity.this.startActivityForResult(intent, SELECT_DEPARTMENT);
            }
        });

        txvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimerPicker dtp = new DateTimerPicker();
                // The picker starts from cal and cannot go earlier than StartDate in milliseconds.
                // The chosen date overwrites EndDate and the label.
                dtp.pickDate(HXTaskAddAndModifyActivity.this, cal,
                        DataUtils.getDate(task.StartDate, dateFormat).getTime(),
                        -1, new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                task.EndDate = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
                                txvDate.setText(task.EndDate);
                            }
                        });
            }
        });

        txvFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXTaskAddAndModifyActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                HXTaskAddAndModifyActivity.this.startActivityForResult(intent, SELECT_USER);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    private void runGetDealUser(){
        showLoadingMessage();
        // Sends a handler lookup through mHttpTask, and the reply arrives in onHttpSuccess. The
        // loading dialog shown here is closed by onHttpFinish.
        BaseRequestBean<TaskDealUser> request = new BaseRequestBean<>();
        TaskDealUser user = new TaskDealUser();
        request.t = user;
        request.Data = user.getDealUser(LocalStoreSingleton.getInstance().PrecinctID);
        mHttpTask.doRequest(request);
    }

    /**
     * 获取房产责任人
     */
    private void getDealUser(){
        // The handler lookup is limited to company ID "186", the same gate used by
        // updatePageStyle.
        if(!LocalStoreSingleton.getInstance().getCompanyID().equals("186")){
            return;
        }
        runGetDealUser();
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
        super.onHttpSuccess(baseResponseData, requestCode);
        // Only responses with request code "6214" are handled here. The first TaskDealUser record
        // becomes the handler. A null or empty result clears the handler to 0, and doSave then
        // refuses to submit until a handler is picked.
        if(requestCode.equals("6214")){
            List records = baseResponseData.records;
            if(records != null && !records.isEmpty()){
                TaskDealUser taskDealUser = (TaskDealUser)records.get(0);
                int userId = taskDealUser.UserId;
                String userName = taskDealUser.UserName;
                txvFollowUser.setText(userName);
                task.FollowUserID = userId;
            }else{
                txvFollowUser.setText("");
                task.FollowUserID = 0;
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // Any finished request closes the loading dialog after a 500 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        },500);
    }

    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String latitude, String longitude, String locType) {
                // The client is stopped on the first callback, so only one fix is used. Success
                // needs an empty locType and a non-empty address. Otherwise only a hint is shown,
                // and the task's coordinates and address keep their previous values.
                mLocationClient.stop();
                if(!TextUtils.isEmpty(locType) || TextUtils.isEmpty(location.getAddrStr())){
                    txvLocation.setHint("未获取到当前定位信息");
                    return;
                }
                locationE.Addr = location.getAddrStr();
                task.Longitude = longitude;
                task.Latitude = latitude;
                task.AddrStr = locationE.Addr;
                txvLocation.setText(locationE.Addr);
                txvLocation.setHint("");
            }
        });
        mLocationClient.start();
    }

    /**
     * Labels come from each entry's Value. The listener keeps a reference to the list and maps the
     * checked position back to its Key. Type 1 stores ClassType as text. Type 2 casts the Key to
     * int, so those Keys must be Integers, as initData builds them. Type 3 parses a String Key
     * into TaskLayer.
     */
    private void setCustomRadioGroup(CustomRadioGroup crg, List<KeyValueE> lst, int type) {
        String[] arr = new String[lst.size()];

        for (int i = 0; i < lst.size(); i++) {
            arr[i] = lst.get(i).Value.toString();
        }

        crg.addButton(arr, 13.0f, Color.parseColor("#333333"),
                Color.WHITE, R.drawable.hx_task_radio_button_bg);

        crg.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);

        crg.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                Object key = lst.get(position).Key;
                switch (type){
                    case 1:
                        task.ClassType = key.toString();
                        break;
                    case 2:
                        task.TaskTag = (int)key;
                        break;
                    case 3:
                        task.TaskLayer = Integer.valueOf((String)key);
                        break;
                }
            }
        });
    }

    private void initFileView() {
        // When a download succeeds, the returned paths are added to the grid, the download button
        // is hidden and the grid is shown.
        fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> baseResponseData) {
                adp.addItems(baseResponseData);
                adp.notifyDataSetChanged();

                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // If the task reports attachments but the local photo store holds a different number, the
        // download button is shown instead of the grid. For example, FileCount 3 with 2 local
        // names shows imgDown. A FileCount of 0 shows the grid.
        if (task != null && task.FileCount != 0) {
            List photoLst = bPhotoDB.GetPhotoNameList(task.ID, FILE_KIND);
            if (photoLst.size() != task.FileCount) {
                imgDown.setVisibility(View.VISIBLE);
            } else {
                gvPhotos.setVisibility(View.VISIBLE);
            }
        } else {
            gvPhotos.setVisibility(View.VISIBLE);
        }
    }

    private void doSave() {
        // Checks run in order, and the first failure shows its message and stops. Either a house
        // or a department above 0 satisfies the first check.
        if(task.HouseID <= 0 && task.DepartmentID <= 0){
            toastShow(inputHouseDepartmentMsg, Toast.LENGTH_SHORT);
            return;
        }
        if (edtContent.getText().toString().trim().isEmpty()) {
            toastShow("请输入任务内容！", Toast.LENGTH_SHORT);
            return;
        }
        // Attachments are required only when app setting 18 is 0.
        if (adp.getFileNames().isEmpty() && LocalStoreSingleton.getInstance().getAppSettingByIndex(18) == 0) {
            toastShow("请添加附件！", Toast.LENGTH_SHORT);
            return;
        }

        // A negative position means nothing is checked. This can happen when a parameter list came
        // back empty, because no default is then set.
        if (crgClassType.getSelectedPosition() < 0) {
            toastShow("请选择问题类别！", Toast.LENGTH_SHORT);
            return;
        }
        if (crgTaskTag.getSelectedPosition() < 0) {
            toastShow("请选择紧急程度！", Toast.LENGTH_SHORT);
            return;
        }
        if (crgTaskLayer.getSelectedPosition() < 0) {
            toastShow("请选择任务级别！", Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(task.EndDate)){
            toastShow("请选择期望完成时间！", Toast.LENGTH_SHORT);
            return;
        }
        if(task.FollowUserID <= 0){
            toastShow("请选择处理人！", Toast.LENGTH_SHORT);
            return;
        }
        task.TaskContent = edtContent.getText().toString().trim();
        // Joins the user ID and the MAC address with an underscore; for example, user 15 gives
        // "15_" followed by the MAC string.
        task.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_" + LocalStoreSingleton.getInstance().getMacAddress();

        mHttpUpload.runRunnableUpload("正在新增任务", 1, FILE_KIND);
    }

    private void setLocationProjectName() {
        // With both texts set, the result is "house/department". With one empty, plain
        // concatenation yields just the other, so "A" and "" give "A". With both empty, the
        // project name is null.
        String housePrecinctStr = txvHouse.getText().toString();
        String departmentStr = txvDepartment.getText().toString();
        if(TextUtils.isEmpty(housePrecinctStr) || TextUtils.isEmpty(departmentStr)){
            if(TextUtils.isEmpty(housePrecinctStr) && TextUtils.isEmpty(departmentStr)){
                locationE.projectName = null;
            }else{
                locationE.projectName = housePrecinctStr + departmentStr;
            }
        }else{
            locationE.projectName = housePrecinctStr + "/" + departmentStr;
        }
    }


    // ----------------------------------------- upload start --------------------------------------
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // The upload always works on a one-element list holding the shared task.
        List lstHouseTask = new ArrayList<>();
        lstHouseTask.add(task);
        return lstHouseTask;
    }

    @Override
    public BaseResponseData Upload_Do(List lst) {
        // Sends the task synchronously and copies the server record's Code into the task ID. A
        // Code of 0 or less shows its Summary and leaves the ID non-positive, so
        // Upload_GetFileList then returns no files. The toast goes through runOnUiThread so that
        // it runs on the UI thread whichever thread calls this method.
        BaseRequestBean request = bllOn.addNewTask(lst);
        BaseResponseData r = mHttpTask.doSyncRequest(request);
        HX_B_Task tmpTask = (HX_B_Task) r.record;
        if(tmpTask != null){
            HXTaskE entity = (HXTaskE) lst.get(0);
            entity.ID = tmpTask.Code;
            if (tmpTask.Code <= 0) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShow(tmpTask.Summary, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
        return r;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List lstData, final int fileKind, ReturnCodeE rc) {
        List<PhotoE> lst = new ArrayList<>();
        HXTaskE entity = (HXTaskE) lstData.get(0);
        long id = entity.ID;
        // Runs only after Upload_Do has stored a positive server ID. It saves the grid's file
        // names as photo rows linked to that ID and marked not uploaded. It then returns every
        // not-yet-uploaded row for that ID and file kind. rc carries the save result back to the
        // caller.
        if (id > 0) {
            PhotoE pEntity = new PhotoE();
            pEntity.ClientTableID = id;
            pEntity.ServerTableID = id;
            pEntity.IsUpLoad = 0;
            pEntity.FileKind = (short) fileKind;

            ReturnCodeE mReturnCode;
            mReturnCode = bPhotoDB.Save(pEntity, adp.getFileNames());
            rc.Code = mReturnCode.Code;
            rc.Summary = mReturnCode.Summary;
            if (rc.Code <= 0) {
                HXTaskAddAndModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShow(rc.Summary, Toast.LENGTH_SHORT);
                    }
                });
            }
            lst.addAll(bPhotoDB.GetByQuery(" and a.IsUpload=0" +
                    " and a.ClientTableID = " + id + " and FileKind=" + fileKind, rc));
        }
        return lst;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstData) {
        return super.Upload_CallBack(lstData);
    }

    @Override
    public void onUpload_Succ(String msg) {
        // After a successful upload, confirming the dialog returns RESULT_OK to the caller and
        // closes the screen. Cancelling does nothing.
        showConfirmDialog("提醒", msg, "确定", null, true, new BaseActivity.OnDialogListener() {
            @Override
            public void confirm() {
                HXTaskAddAndModifyActivity.this.setResult(RESULT_OK);
                HXTaskAddAndModifyActivity.this.finish();
            }

            @Override
            public void cancel() {

            }
        });
    }
    // ----------------------------------------- upload end --------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo grid first so that it can pick up captured or chosen
        // media. The screen's own request codes are checked afterwards.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);

        if(requestCode == SELECT_PRECINCT){ // select precinct
            // The precinct screen is matched on result code 1, while the user and department
            // screens use RESULT_OK.
            if(resultCode == 1){
                int precinctId = data.getIntExtra("PrecinctID", 0);
                String precinctName = data.getStringExtra("PrecinctName");
                txvHouse.setText(precinctName);
                task.HouseID = precinctId;
                setLocationProjectName();
                // A new house triggers a fresh handler lookup, which may overwrite a handler
                // chosen earlier.
                getDealUser();
            }
        }else if(requestCode == SELECT_USER){ // select user
            if(resultCode == RESULT_OK){
                int userId = data.getIntExtra("UserID", 0);
                String userName = data.getStringExtra("UserName");
                txvFollowUser.setText(userName);
                task.FollowUserID = userId;
            }
        }else if(requestCode == SELECT_DEPARTMENT){ // select department
            if(resultCode == RESULT_OK){
                String departmentId = data.getStringExtra("DepartmentID");
                String departmentName = data.getStringExtra("DepartmentName");
                // The department ID arrives as a string and is parsed. Negative values are
                // ignored, and 0 is stored, but doSave only counts a department whose ID is above
                // 0.
                if(Long.valueOf(departmentId) >= 0){
                    task.DepartmentID = Long.valueOf(departmentId);
                    task.DepartmentName = departmentName;
                    txvDepartment.setText(departmentName);
                    setLocationProjectName();
                }
            }
        }
    }
}
