/*
 * Shows one asset's inventory-check record, read from the local database by the "ID" or "AssetsID"
 * extra, and lets the user mark whether the asset is in use, pick a check result, write a remark
 * and attach photos. onCreate loads the record and builds the views, starts a location request,
 * and asks the server for check parameters. onHttpSuccess turns those parameters into the remark
 * and photo requirements, which the save button checks before writing the record and its photo
 * names back to the local database. The radio-group listeners and the save handler all change the
 * same assetsListDetailE. The listeners are attached in onResume and rely on views and the adapter
 * that initView has already created.
 */
package com.brirador.wygljava.activity.assetsCheck;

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
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//资产盘点 盘点详情
public class AssetsCheckDetailActivity extends BaseActivity {
    /**
     * Stays -1 unless the intent carries an "ID" extra.
     */
    private int ID = -1;
    private AssetsCheck_Sql bSql;
    private TextView AssetsName; // 资产名称
    private TextView AssetsCode; // 设备编码
    private TextView OpDate; // 开账日期
    private TextView OrgValue; // 原值
    private TextView Place; // 安装位置
    private TextView ManagerUserName; // 管理人
    private TextView NowUserName; // 使用人
    private ImageButton imgDown;
    private TextView txvLocation;
    private TextView txvProjectname;
    /**
     * Photo file names stored locally for this record under FILE_KIND. They seed the grid adapter,
     * and the size of this list is what the save handler writes as FileCount.
     */
    private List<String> lst = new ArrayList<>();
    private Button btnSave;
    private CustomRadioGroup isUsed; // 是否在用
    private CustomRadioGroup checkType; // 盘点结果
    private LinearLayout result_LL;

    private EditText edtContent;
    private MediaTakerGridView gvPhotos;
    private GridImageAdapter adp;
    /**
     * Tags this screen's photos in the photo table, and in the download, so that the query, save
     * and delete calls all address the same set of rows.
     */
    private final short FILE_KIND = 50;

    private B_Photo_Sql bPhotoDB;

    private HomeTitleBar homeTitleBar;
    private String title;
    private FileTask fileTask;
    private int AssetsID = -1;

    private ReturnCodeE rc = new ReturnCodeE();
    private AssetsListDetailE assetsListDetailE = new AssetsListDetailE();
    private LocationE locationE = new LocationE();

    private LocationClient mLocationClient;
    private HXTaskE task = new HXTaskE();
    /**
     * Both requirements start as true, so a save made before the parameter response arrives
     * enforces both of them.
     */
    private boolean isNeedRemark = true;
    private boolean isNeedFile = true;
    /**
     * False only when the screen is opened with "ID" and app setting 53 equals 1. In that case
     * save is blocked and onResume disables every input.
     */
    private boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list_item_assets_check_detail);

        bSql = AssetsCheck_Sql.getInstance(this);
        bPhotoDB = new B_Photo_Sql(this);

        initView();
        getLocation();
        runGetIsNeedRemark();
    }

    /**
     * If both extras are present, the "AssetsID" lookup runs second and its record replaces the
     * one found by "ID".
     */
    void initView() {
        canEdit = true;
        if (getIntent().hasExtra("ID")) {
            ID = getIntent().getIntExtra("ID", -1);
            assetsListDetailE = bSql.GetPlanDetailSignalByQueryID(ID, rc);
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(53) == 1) {
                canEdit = false;
            }
        }
        if (getIntent().hasExtra("AssetsID")) {
            AssetsID = getIntent().getIntExtra("AssetsID", -1);
            assetsListDetailE = bSql.GetPlanDetailSignalByQueryAssetsID(
                    AssetsID, rc);
        }
        homeTitleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitleBar.setCenterTitle(assetsListDetailE.AssetsName);

        isUsed = (CustomRadioGroup) findViewById(R.id.isUsed);
        isUsed.addButton(new String[]{"是", "否"}, 13, Color.parseColor("#333333"), -1,
                R.drawable.hx_task_radio_button_bg);
        isUsed.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);
        checkType = (CustomRadioGroup) findViewById(R.id.checkType);
        checkType.addButton(new String[]{"更新", "遗失", "报废", "调拨"}, 13, Color.parseColor("#333333"), -1,
                R.drawable.hx_task_radio_button_bg);
        checkType.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);
        result_LL = (LinearLayout) findViewById(R.id.result_LL);

        btnSave = (Button) findViewById(R.id.btnSave);
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        edtContent = (EditText) findViewById(R.id.edtContent);
        edtContent.clearFocus();
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

        AssetsName = (TextView) findViewById(R.id.AssetsName);
        AssetsCode = (TextView) findViewById(R.id.AssetsCode);
        OpDate = (TextView) findViewById(R.id.OpDate);
        OrgValue = (TextView) findViewById(R.id.OrgValue);
        Place = (TextView) findViewById(R.id.Place);
        ManagerUserName = (TextView) findViewById(R.id.ManagerUserName);
        NowUserName = (TextView) findViewById(R.id.NowUserName);

        AssetsName.setText(assetsListDetailE.AssetsName);
        AssetsCode.setText(assetsListDetailE.AssetsCode);
        Date date = DataUtils.getDate(assetsListDetailE.OpDate);
        // A parsed year of 1900 or earlier leaves the field empty. Any later year is shown as
        // "yyyy-MM-dd".
        OpDate.setText(date.getYear() + 1900 > 1900 ? DataUtils.getDateStrFormat(date, "yyyy-MM-dd") : "");
        OrgValue.setText("¥" + assetsListDetailE.OrgValue);
        Place.setText(assetsListDetailE.Place);
        ManagerUserName.setText(assetsListDetailE.CustodianName);
        NowUserName.setText(assetsListDetailE.NowUserName);
        edtContent.setText(assetsListDetailE.Remark);
        txvLocation = (TextView) findViewById(R.id.txvLocation);
        // Must run after the record is loaded and before Result is rewritten below, because it
        // reads Result, FileCount and IsNeedUpLoad. It also creates adp, which the save and
        // download handlers use.
        initFileView();
        // Result 0 and 1 both preselect "是" with Status 1 and hide the result choices; both
        // become 2 in memory, but the save handler resets Result to 1
        // whenever Status is 1.
        if (assetsListDetailE.Result == 0) {
            isUsed.setChecked(0);
            assetsListDetailE.Status = 1;
            result_LL.setVisibility(View.GONE);
            checkType.setChecked(0);
            assetsListDetailE.Result = 2;
        } else if (assetsListDetailE.Result == 1) {
            isUsed.setChecked(0);
            assetsListDetailE.Status = 1;
            checkType.setChecked(0);
            assetsListDetailE.Result = 2;
            result_LL.setVisibility(View.GONE);

        } else {
            isUsed.setChecked(1);
            assetsListDetailE.Status = 0;
            result_LL.setVisibility(View.VISIBLE);
            // Results of 2 and above map to checkType index Result - 2. For example, Result 4
            // selects index 2, "报废", and isUsed shows "否" with Status 0.
            checkType.setChecked(assetsListDetailE.Result - 2);
        }
    }


    /**
     * Shows a loading message and sends the parameter query. The reply is handled in onHttpSuccess
     * under task code "9904".
     */
    private void runGetIsNeedRemark() {
        showLoadingMessage();
        BaseRequestBean<CheckParamBean> checkParamBean = new BaseRequestBean<>();
        CheckParamBean bean = new CheckParamBean();
        checkParamBean.t = bean;
        checkParamBean.Data = bean.getServiceParamType("1010201306");
        mHttpTask.doRequest(checkParamBean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String taskCode) {
        super.onHttpSuccess(responseData, taskCode);
        switch (taskCode) {
            case "9904": {
                // Any ParamValue other than "0" turns the requirement on. Records with any other
                // ParamValueID are ignored.
                for (CheckParamBean bean : (List<CheckParamBean>) responseData.records) {
                    if (bean.ParamValueID == 1) {// 是否强制拍照
                        isNeedFile = !bean.ParamValue.equals("0");
                    } else if (bean.ParamValueID == 2) {// 是否需要备注
                        isNeedRemark = !bean.ParamValue.equals("0");
                    }
                }

                break;

            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set on every resume, and each call replaces the previous one.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEdit) {
                    Toast.makeText(mContext, "必须扫码二维码盘点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stamps the time as milliseconds since the epoch with a fixed "+0800" suffix, in
                // the form "/Date(<ms>+0800)/".
                assetsListDetailE.CreateTime = "/Date(" + new Date().getTime() + "+0800)/";
                assetsListDetailE.IsNeedUpLoad = 1;
                assetsListDetailE.MobileInventory = 1;
                assetsListDetailE.UserID = LocalStoreSingleton.getInstance().getUserId();
                // When Status is 0, Result keeps the value from the last checkType choice, which
                // is position + 2.
                if (assetsListDetailE.Status == 1) {
                    assetsListDetailE.Result = 1;
                }


                // The remark check is skipped when app setting 36 is nonzero. A remark made only
                // of whitespace counts as empty.
                if (isNeedRemark && edtContent.getText().toString().trim().equals("") && LocalStoreSingleton.getInstance().getAppSettingByIndex(36) == 0) {
                    Toast.makeText(AssetsCheckDetailActivity.this, "请输入详盘点备注...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts the adapter's current file names, so photos taken on this screen satisfy
                // the check.
                if (isNeedFile && adp.getFileNames().size() == 0) {
                    Toast.makeText(AssetsCheckDetailActivity.this, "必须拍照", Toast.LENGTH_SHORT).show();
                    return;
                }


                assetsListDetailE.FileCount = lst.size();
                assetsListDetailE.Remark = edtContent.getText().toString().trim();
                // rc.Code 100 means success and -100 means failure. Any other code shows no
                // message and leaves the screen open.
                rc = bSql.updateAssetsDetailCheck(assetsListDetailE, rc);

                if (rc.Code == 100) {
                    toastShow("保存成功", Toast.LENGTH_SHORT);
                    PhotoE photoE = new PhotoE();
                    // The photo rows are linked to this record by its ID, used as both the client
                    // and server table ID, and are marked as not uploaded.
                    photoE.ClientTableID = assetsListDetailE.ID;
                    photoE.ServerTableID = assetsListDetailE.ID;
                    photoE.IsUpLoad = 0;
                    photoE.FileKind = FILE_KIND;
                    // 添加附件到上传数据到数据库
                    if (bPhotoDB.Save(photoE, adp.getFileNames()).Code < 0) {
                        toastShow("附件保存失败", Toast.LENGTH_SHORT);
                    } else {
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                    }
                    // Only a successful update returns RESULT_OK and closes the screen.
                    setResult(RESULT_OK);
                    finish();
                }

                if (rc.Code == -100) {
                    toastShow("保存失败，请重试", Toast.LENGTH_SHORT);

                }
            }
        });
        checkType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int position) {
                // The four options give Result values 2 to 5. For example, "调拨" at position 3
                // gives 5.
                assetsListDetailE.Result = position + 2;
            }
        });
        isUsed.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(int position) {
                // "是" hides the result choices and sets Status 1. Because of this, save later
                // forces Result to 1 no matter which checkType option was last chosen.
                if (position == 0) {
                    result_LL.setVisibility(View.GONE);
                    assetsListDetailE.Status = 1;
                } else {
                    result_LL.setVisibility(View.VISIBLE);
                    assetsListDetailE.Status = 0;
                }

            }
        });

        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the local photos. It deletes this record's FILE_KIND rows, clears the
                // grid, then fetches by FileId. The fetched names arrive in fileTask's onSucc.
                bPhotoDB.delete(assetsListDetailE.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();
                fileTask.downloadByFileID(assetsListDetailE.ID, assetsListDetailE.FileId, FILE_KIND);
            }
        });

        // 扫描二维码进入界面，初始化不可编辑；验证是否编辑
        if (!canEdit) {
            // Locks the photo grid, the remark field and both radio groups, so the record can only
            // be viewed.
            gvPhotos.setDisable(true);
            edtContent.setEnabled(false);
            edtContent.setFocusable(false);
            edtContent.setKeyListener(null);
            isUsed.setChildCanClick(false);
            checkType.setChildCanClick(false);
        }
    }

    /**
     * Builds the photo grid and the downloader, and decides whether the grid or the download
     * button is shown.
     */
    private void initFileView() {
        fileTask = new FileTask(AssetsCheckDetailActivity.this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> files) {
                // An empty download still shows the toast, hides the button and reveals the grid.
                if (files.size() == 0) {
                    toastShow("数据为空", Toast.LENGTH_SHORT);
                }
                adp.addItems(files);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);
        lst = bPhotoDB.GetPhotoNameList(assetsListDetailE.ID, FILE_KIND);
        if (assetsListDetailE.Result != 0) {
            // The download button replaces the grid when the local photo count differs from
            // FileCount and the record is not pending upload. For example, FileCount 3, one local
            // photo and IsNeedUpLoad 0 shows the button.
            if (lst.size() != assetsListDetailE.FileCount && assetsListDetailE.IsNeedUpLoad != 1) {
                imgDown.setVisibility(View.VISIBLE);
                gvPhotos.setVisibility(View.GONE);
            } else {
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
            locationE.functionName = "资产盘点";
            locationE.Name = LocalStoreSingleton.getInstance().getUserName();
            // The project name comes from the "DepartmentName" extra. The location callback fills
            // in Addr on this same locationE later.
            locationE.projectName = getIntent().getStringExtra("DepartmentName");
            adp = new GridImageAdapter(AssetsCheckDetailActivity.this, lst);
            gvPhotos.setMeidaAdapter(AssetsCheckDetailActivity.this, true, false, false, false, 9, adp, 1, locationE, true);
        } else {
            locationE.functionName = "资产盘点";
            locationE.Name = LocalStoreSingleton.getInstance().getUserName();
            locationE.projectName = getIntent().getStringExtra("DepartmentName");
            imgDown.setVisibility(View.GONE);
            gvPhotos.setVisibility(View.VISIBLE);
            adp = new GridImageAdapter(AssetsCheckDetailActivity.this, lst);
            gvPhotos.setMeidaAdapter(AssetsCheckDetailActivity.this, true, false, false, false, 9, adp, 1, locationE, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands camera or picker results to the grid so that new photos reach the adapter.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }

    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String Latitude, String Longitude, String Addr) {
                // Stops the client after the first callback. The address is copied only when the
                // callback's Addr is empty and the location carries its own address string.
                mLocationClient.stop();
                if (TextUtils.isEmpty(Addr)
                        && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                    task.Latitude = Latitude;
                    task.Longitude = Longitude;
                    task.AddrStr = locationE.Addr;
                }
            }
        });
        mLocationClient.start();
    }

}
