/*
 * Collects an internal-audit rectification record on one screen, checks it, and hands it to the
 * upload machinery inherited from BaseActivityUpload together with attached photos. Field values
 * build up in the shared AuditAddE object: initData prefills people and the department from local
 * storage, picker dialogs and child screens overwrite them, and the save button copies the typed
 * text before validating. Only when every required check passes does it start the upload; the
 * Upload_* overrides then supply the record, send it, and build the photo list. Upload_GetFileList
 * needs the server ID that Upload_Do writes back into the same record. A location lookup started
 * at view setup fills the address on the LocationE object that the photo grid also holds.
 */
package com.brirador.wygljava.activity.audit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditAddE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 内部审计添加
 */
public class AuditAddActivity extends BaseActivityUpload {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * field a returned result fills.
     */
    private final int SELECT_DEPARTMENT = 1;// 部门选择
    private final int SELECT_CORRECTION_USER = 2;// 选择整改责任人
    private final int SELECT_AUDIT_LEADER_USER = 3;// 选择审计组长
    /**
     * File kind passed to runRunnableUpload; Upload_GetFileList narrows its FileKind argument to
     * short.
     */
    private final int FILE_KIND = 100;// 文件类型

    /**
     * The position in each option array plus one is the numeric code stored on auditAdd, so 0 can
     * stand for "not chosen"; reordering an array changes the codes sent.
     */
    private final static String AUDIT_KIND[] = {"离任审计", "经营绩效审计", "内控审计", "商务调查"};// 审计类别
    private final static String PROBLEM_LEVEL[] = {"重大缺陷", "重要缺陷", "一般缺陷", "改进机会"};// 缺陷评级
    private final static String AUDIT_SUGGESTION_TYPE[] = {"处理处罚建议", "新建内控措施", "优化内控制度", "改善执行效果"};// 建议类型
    private final static String MEASURE_TYPE[] = {"强化风险控制", "提高管理质量", "降低经营成本"};// 措施类型

    private HomeTitleBar titleBar;
    private TextView txvAuditObjectDepartmentName;// 被审计对象
    private TextView txvCorrectionUserName;// 整改责任人
    private TextView txvAuditLeaderUserName;// 审计组长
    private TextView txvAuditUserName;// 审计人员
    private TextView txvAuditKind;// 审计类别
    private TextView txvProblemLevel;// 缺陷评级
    private TextView txvAuditSuggestionType;// 建议类型
    private TextView txvMeasureType;// 措施类型
    private TextView txvCorrectionFinishDate;// 整改期限
    private EditText edtDocNumber;// 发文文号
    private EditText edtAuditItem;// 项目名称
    private EditText edtAuditProblem;// 审计发现
    private EditText edtAuditSuggestion;// 审计建议
    private EditText edtAuditDeliverables;// 审计交付物

    private ImageButton imgDown;
    private MediaTakerGridView gvPhotos;// 多媒体选择控件
    private Button btnSave;

    private B_Audit bllOn;
    private LocalStoreSingleton localSetting;
    /**
     * Single record shared by the listeners, the result handler and the Upload_* overrides;
     * Upload_GetList returns this same object, so the ID set in Upload_Do lands here.
     */
    private AuditAddE auditAdd;// 审计整改上报数据
    /**
     * Holds the chosen media; Upload_GetFileList reads its file names when building the upload
     * list.
     */
    private GridImageAdapter adp;

    // 定位信息
    private LocationClient mLocationClient;
    /**
     * Passed to the photo grid before the location arrives; because the grid gets this same
     * object, the address written later by getLocation is visible through it.
     */
    private LocationE locationE;// 系统日志坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData runs, because initData writes text into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_audit_add);

        initView();

        initData();

        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 标题栏
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("发起整改");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        txvAuditObjectDepartmentName = (TextView) findViewById(R.id.txvAuditObjectDepartmentName);
        txvCorrectionUserName = (TextView) findViewById(R.id.txvCorrectionUserName);
        txvAuditLeaderUserName = (TextView) findViewById(R.id.txvAuditLeaderUserName);
        txvAuditUserName = (TextView) findViewById(R.id.txvAuditUserName);
        txvAuditKind = (TextView) findViewById(R.id.txvAuditKind);
        txvProblemLevel = (TextView) findViewById(R.id.txvProblemLevel);
        txvAuditSuggestionType = (TextView) findViewById(R.id.txvAuditSuggestionType);
        txvMeasureType = (TextView)  findViewById(R.id.txvMeasureType);
        txvCorrectionFinishDate = (TextView) findViewById(R.id.txvCorrectionFinishDate);
        edtDocNumber = (EditText) findViewById(R.id.edtDocNumber);
        edtAuditItem = (EditText) findViewById(R.id.edtAuditItem);
        edtAuditProblem = (EditText) findViewById(R.id.edtAuditProblem);
        edtAuditSuggestion = (EditText) findViewById(R.id.edtAuditSuggestion);
        edtAuditDeliverables = (EditText) findViewById(R.id.edtAuditDeliverables);
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        btnSave = (Button) findViewById(R.id.btnSave);

        /**坐标*/
        locationE = new LocationE();
        locationE.functionName = "移动审计";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        adp = new GridImageAdapter(this, new ArrayList<String>());
        // ---------------照片获取控件
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, 1, locationE, true);

        getLocation();
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        bllOn = new B_Audit();
        localSetting = LocalStoreSingleton.getInstance();
        auditAdd = new AuditAddE();

        // Prefills from values kept in LocalStoreSingleton so the last-used department and people
        // appear again; if none were stored, validation on save still asks for them.
        auditAdd.AuditObjectDepartmentID = localSetting.getAuditObjectDepartmentID();
        txvAuditObjectDepartmentName.setText(localSetting.getAuditObjectDepartmentName());

        auditAdd.CorrectionUserID = localSetting.getAuditCorrectionUserID();
        txvCorrectionUserName.setText(localSetting.getAuditCorrectionUserName());

        auditAdd.AuditLeaderUserID = localSetting.getAuditLeaderUserID();
        txvAuditLeaderUserName.setText(localSetting.getAuditLeaderUserName());

        // The auditor is always the logged-in user and has no picker, so it is never validated.
        auditAdd.AuditUserID = localSetting.getUserId();
        txvAuditUserName.setText(localSetting.getUserName());
    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        // 选择审计对象
        txvAuditObjectDepartmentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditAddActivity.this, DepartmentSelectActivity.class);
                // Extras passed to the department picker; it must return DepartmentID and
                // DepartmentName, which onActivityResult reads.
                intent.putExtra("IsAllowNoChoice", true);
                intent.putExtra("IsGetArea", false);
                startActivityForResult(intent, SELECT_DEPARTMENT);
            }
        });

        // 整改责任人
        txvCorrectionUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditAddActivity.this, TaskUserSelect.class);
                // Both user pickers use the same screen and extras; only the request code tells
                // the two results apart.
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_CORRECTION_USER);
            }
        });

        // 审计组长
        txvAuditLeaderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditAddActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_AUDIT_LEADER_USER);
            }
        });

        // 审计类别
        txvAuditKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemsAlertDialog(AUDIT_KIND, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based row, so choosing the second entry, index 1,
                        // stores code 2; the label shown is taken from the same array index.
                        auditAdd.AuditKind = which + 1;
                        txvAuditKind.setText(AUDIT_KIND[which]);
                    }
                });
            }
        });

        // 缺陷评级
        txvProblemLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemsAlertDialog(PROBLEM_LEVEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        auditAdd.ProblemLevel = which + 1;
                        txvProblemLevel.setText(PROBLEM_LEVEL[which]);
                    }
                });
            }
        });

        // 建议类型
        txvAuditSuggestionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemsAlertDialog(AUDIT_SUGGESTION_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        auditAdd.AuditSuggestionType = which + 1;
                        txvAuditSuggestionType.setText(AUDIT_SUGGESTION_TYPE[which]);
                    }
                });
            }
        });

        // 措施类型
        txvMeasureType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemsAlertDialog(MEASURE_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        auditAdd.MeasureType = which + 1;
                        txvMeasureType.setText(MEASURE_TYPE[which]);
                    }
                });
            }
        });

        // 选择整改完成时间
        txvCorrectionFinishDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimerPicker picker = new DateTimerPicker();
                // With no date chosen yet the picker opens at today; once a date is set it is
                // parsed back from its yyyy-MM-dd string so the picker reopens at it.
                Calendar calendar = Calendar.getInstance();
                // 如果加载了日期
                if (!TextUtils.isEmpty(auditAdd.CorrectionPlanDate)) {
                    calendar.setTime(DataUtils.getDate(auditAdd.CorrectionPlanDate, "yyyy-MM-dd"));
                }
                // 设置打开日期时间选择器时,默认显示的时间。
                picker.pickDate(AuditAddActivity.this, calendar, new Date().getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        // Stored as a yyyy-MM-dd string, the same format used to parse it back
                        // above, so both ends must change together.
                        String selectedDate = DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd");
                        // 保存选择的日期
                        auditAdd.CorrectionPlanDate = selectedDate;

                        txvCorrectionFinishDate.setText(selectedDate);
                    }
                });
            }
        });

        //发起整改
        btnSave.setOnClickListener(new View.OnClickListener() {//点击
            @Override
            public void onClick(View v) {
                // Text fields are read only at save time, so typed text reaches auditAdd only
                // through this click; trimming makes whitespace-only input count as empty.
                auditAdd.DocNumber = edtDocNumber.getText().toString().trim();
                auditAdd.AuditItem = edtAuditItem.getText().toString().trim();
                auditAdd.AuditProblem = edtAuditProblem.getText().toString().trim();
                auditAdd.AuditSuggestion = edtAuditSuggestion.getText().toString().trim();
                auditAdd.Deliverables = edtAuditDeliverables.getText().toString().trim();
                // The creation time is overwritten on every press, so a retried save gets a new
                // timestamp.
                auditAdd.CreateAuditDate = DataUtils.getNowToFormatLong();

                // 验证
                if (TextUtils.isEmpty(auditAdd.AuditObjectDepartmentID) || "0".equals(auditAdd.AuditObjectDepartmentID)) {
                    toastShow("请选择被审计对象", Toast.LENGTH_SHORT);
                } else if (auditAdd.CorrectionUserID <= 0) {
                    toastShow("请选择整改责任人", Toast.LENGTH_SHORT);
                } else if (auditAdd.AuditLeaderUserID <= 0) {
                    toastShow("请选择审计组长", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(auditAdd.DocNumber)) {
                    toastShow("请输入文号", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(auditAdd.AuditItem)) {
                    toastShow("请输入项目", Toast.LENGTH_SHORT);
                } else if (auditAdd.AuditKind <= 0) {
                    toastShow("请选择类别", Toast.LENGTH_SHORT);
                } else if (auditAdd.ProblemLevel <= 0) {
                    toastShow("请选择缺陷评级", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(auditAdd.AuditProblem)) {
                    toastShow("请输入审计发现", Toast.LENGTH_SHORT);
                } else if (auditAdd.AuditSuggestionType <= 0) {
                    toastShow("请选择建议类型", Toast.LENGTH_SHORT);
                } else if (auditAdd.MeasureType <= 0) {
                    toastShow("请选择措施类型", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(auditAdd.CorrectionPlanDate)) {
                    toastShow("请选择计划完成时间", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(auditAdd.AuditSuggestion)) {
                    toastShow("请输入审计建议", Toast.LENGTH_SHORT);
                } else {
                    // Starts the upload only after every check has passed; the title, 1 and
                    // FILE_KIND are handed to runRunnableUpload as they stand.
                    mHttpUpload.runRunnableUpload("正在提交整改", 1, FILE_KIND);//进度  附件文件类型
                }
            }
        });
    }

    /**
     * 获取坐标
     */
    private void getLocation() {
        // 异步获取当前地址
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String provinceName, String cityName, String error) {
                // 拿到结果后停止定位
                mLocationClient.stop();

                // On an error or an empty address, Addr keeps whatever it held before, which is
                // nothing on a fresh screen.
                if (TextUtils.isEmpty(error) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                }
            }
        });

        // start is called after the callback is registered, so the first result has a listener to
        // reach.
        mLocationClient.start();
    }

    /**
     * Shows the array entries as a plain pick list; the listener receives the zero-based index of
     * the tapped row, and the dialog title is fixed whatever the array holds.
     */
    private void showItemsAlertDialog(String f_strDialogTitle[], DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(f_strDialogTitle, listener);
        builder.show();
    }

    // 上传数据，集合，文件名集合
    @Override
    public List Upload_GetList(ReturnCodeE returnCodeE) {
        // The list holds just the one shared record; Upload_Do and Upload_GetFileList both read it
        // as element 0.
        List uploadList = new ArrayList();// 上传数据
        uploadList.add(auditAdd);
        return uploadList;
    }

    // 真正提交数据，返回数据集合
    @Override
    public BaseResponseData Upload_Do(List uploadList) {
        // Returns null when given no data, so a caller must cope with a null result.
        BaseResponseData result = null;

        if (uploadList == null || uploadList.isEmpty()) {
            return result;
        }

        // 添加数据
        BaseRequestBean requestBLL = bllOn.addNewAudit(uploadList);
        // The request is sent synchronously, so this call blocks its thread until the server
        // answers.
        result = mHttpTask.doSyncRequest(requestBLL);
        List l = result.Record;
        // The first returned record carries the new audit ID; writing it into the shared AuditAddE
        // lets Upload_GetFileList tie photos to it. With no record returned, the ID stays unset.
        if (l != null && !l.isEmpty()) {
            ((AuditAddE) uploadList.get(0)).ID = ((JSONObject) l.get(0)).getLongValue("ID");
        }

        return result;
    }

    // 上传文件列表
    @Override
    public List<PhotoE> Upload_GetFileList(List uploadList, int FileKind, ReturnCodeE returnCodeE) {
        // Reads the ID that Upload_Do wrote, so the photos are linked correctly only after
        // Upload_Do has run; every file name in the adapter becomes one PhotoE.
        List<PhotoE> files = B_Photo.getUploadPhotos(((AuditAddE) uploadList.get(0)).ID, (short) FileKind, adp.getFileNames());
        return files;
    }

    // 主线程处理提交的对应结果
    // 提交成功后，处理回调
    @Override
    public ReturnCodeE Upload_CallBack(List uploadList) {
        // Adds nothing to the parent behaviour.
        return super.Upload_CallBack(uploadList);
    }

    @Override
    public void onUpload_Succ(final String msg) {
        // 提交数据也提交完成
        showConfirmDialog("提醒", msg, "确定", null, true, new BaseActivity.OnDialogListener() {
            @Override
            public void confirm() {
                // 返回结果
                setResult(RESULT_OK);
                // 关闭本界面
                finish();
            }

            @Override
            public void cancel() {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with resultCode other than RESULT_OK, such as a cancelled picker, leave the
        // current field values unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 被审计对象
            case SELECT_DEPARTMENT:
                if (resultCode == RESULT_OK) {
                    // The department ID stays a string here, which matches the string check in the
                    // save validation.
                    String DepartmentID = data.getStringExtra("DepartmentID");
                    String DepartmentName = data.getStringExtra("DepartmentName");
                    auditAdd.AuditObjectDepartmentID = DepartmentID;
                    txvAuditObjectDepartmentName.setText(DepartmentName);
                }
                break;
            // 整改责任人
            case SELECT_CORRECTION_USER:
                if (resultCode == RESULT_OK) {
                    // Defaults to 0 when the extra is missing, which the save validation then
                    // rejects as "not chosen".
                    int UserID = data.getIntExtra("UserID", 0);
                    String UserName = data.getStringExtra("UserName");

                    auditAdd.CorrectionUserID = UserID;
                    txvCorrectionUserName.setText(UserName);
                }
                break;
            // 审计组长
            case SELECT_AUDIT_LEADER_USER:
                if (resultCode == RESULT_OK) {
                    int UserID = data.getIntExtra("UserID", 0);
                    String UserName = data.getStringExtra("UserName");

                    // Only the leader ID and label change; the correction owner picked with the
                    // same screen stays as it was.
                    auditAdd.AuditLeaderUserID = UserID;
                    txvAuditLeaderUserName.setText(UserName);
                }
                break;
            default:
                break;
        }
    }
}
