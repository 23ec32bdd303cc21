/*
 * Shows one abnormal quality-check record, received as a serialized QualityRecordReviewDetailE,
 * and lets the user enter a review result, an explanation and photos. onCreate binds the views and
 * fills them from the record, then starts a one-shot location lookup that writes the address into
 * the LocationE shared with the photo grid. Check and rectification photo IDs are fetched on two
 * worker threads and shown in read-only grids. Review photos come from the local photo table or
 * from a download the user starts. Listeners are attached in onResume, after initData has already
 * set the radio group, so the initial selection does not run the change handler.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * initData reads the extra "QualityRecordReviewDetailE" and uses it straight away, so the caller
 * must always supply it or startup throws on the first field access.
 */
public class QualityRecordReviewAbnormal extends BaseActivity {

    private LinearLayout lnlTopBack, lnlTopOp;

    private TextView txvTopTitle, txvTopOp;

    private RadioGroup rdgIsPass;// 复查是否合格
    /**
     * rb1 is the pass choice: picking it sets IsReviewedPass to 1, and initData checks it when
     * IsReviewedNoPass is 0; rb2 is the fail choice.
     */
    private RadioButton rb1, rb2;

    private EditText edtReviewResult;

    private TextView txvReviewIsPass, txvIsPass;

    private LinearLayout lnlReview;

    private ImageButton imgDown;

    private MediaTakerGridView gvPhotos, mgv_gvPhotos;

    private TextView tv_isRevise, tv_date, tv_reviseMeasure, tv_correctMeasure, txvchecktime, txvCheckScore, txvCheckRemark, txvReviseRequirement, txvRevisePlan;
    private LocationClient mLocationClient;
    /**
     * 是否合格字符串数组
     */
    private String[] isPassStr = new String[]{"不合格", "合格"};
    private B_Photo_Sql bPhotoDB;
    private QualityRecordReviewDetailE reviewDetailE;
    private GridImageAdapter reviewImgAdapter;
    private GridHttpImgAdapter checkImgAdapter;
    private GridHttpImgAdapter reviseImgAdapter;
    private FileTask fileTaskReview;
    private FileTask fileTaskCheck;
    private FileTask fileTaskRivise;
    /**
     * Tags this screen's review photos in local lookups, deletes, downloads and the saved PhotoE;
     * every one of these calls must use the same value or stored photos will not be found.
     */
    private final short FILE_KIND = 94;
    private MediaTakerGridView gvCheckPhotos;
    /**
     * Filled on a worker thread in setCheckGridView and read by the rectification grid's click
     * handler to build its ID string.
     */
    private List<Long> lstLong1 = new ArrayList<Long>();//整改图片id
    private String DepartmentName;
    /**
     * 检查图片id
     */
    private List<Long> lstLong = new ArrayList<Long>();
    /**
     * 地址位置
     */
    private LocationE locationE = new LocationE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_qualityrecord_review_abnormal);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        getLocation();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);

        // The title holds the record's ItemName, so it is kept to one line and cut with an
        // ellipsis at the end.
        txvTopTitle.setSingleLine(true);
        txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);

        // The save button is shown here, but initData hides it again for records whose IsExpired
        // is 0.
        lnlTopOp.setVisibility(View.VISIBLE);
        txvTopOp.setText("保存");


        lnlReview = (LinearLayout) findViewById(R.id.lnlReview);
        rdgIsPass = (RadioGroup) findViewById(R.id.rdgIsPass);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        txvReviewIsPass = (TextView) findViewById(R.id.txvReviewIsPass);
        edtReviewResult = (EditText) findViewById(R.id.edtReviewResult);
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        mgv_gvPhotos = (MediaTakerGridView) findViewById(R.id.mgv_gvPhotos);


        tv_isRevise = (TextView) findViewById(R.id.tv_isRevise);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_reviseMeasure = (TextView) findViewById(R.id.tv_reviseMeasure);
        tv_correctMeasure = (TextView) findViewById(R.id.tv_correctMeasure);

        txvIsPass = (TextView) findViewById(R.id.txvIsPass);
        txvchecktime = (TextView) findViewById(R.id.txvchecktime);
        txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
        txvCheckRemark = (TextView) findViewById(R.id.txvCheckRemark);
        txvReviseRequirement = (TextView) findViewById(R.id.txvReviseRequirement);
        txvRevisePlan = (TextView) findViewById(R.id.txvRevisePlan);

        gvCheckPhotos = (MediaTakerGridView) findViewById(R.id.gvCheckPhotos);
    }

    /**
     * 获取地址
     */
    private void getLocation() {
        // The callback stops the client on its first result, so only one fix is used per start.
        // Addr is set only when the district is empty and the address string is not; otherwise
        // locationE.Addr keeps its previous value. locationE is the same object handed to gvPhotos
        // in initData.
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String mProvince,
                                           String mCity, String mDistrict) {
                mLocationClient.stop();
                if (TextUtils.isEmpty(mDistrict) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                }
            }
        });
        mLocationClient.start();
    }

    private void initData() {
        bPhotoDB = new B_Photo_Sql(this);
        reviewDetailE = (QualityRecordReviewDetailE) getIntent().getSerializableExtra("QualityRecordReviewDetailE");
        DepartmentName = getIntent().getStringExtra("DepartmentName");

        txvTopTitle.setText(reviewDetailE.ItemName);

        // 隐藏输入框及保存按钮
        if (reviewDetailE.IsExpired == 0) {
            // INVISIBLE rather than GONE keeps the button's space in the header layout, while the
            // review section and radio group are removed entirely.
            lnlTopOp.setVisibility(View.INVISIBLE);
            lnlReview.setVisibility(View.GONE);
            rdgIsPass.setVisibility(View.GONE);
        }
        locationE.functionName = "整改复查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = DepartmentName;
        // IsReviewedNoPass 2 leaves nothing checked and the text box empty; 0 checks rb1 and any
        // other value checks rb2. The change listener is not attached yet, so txvReviewIsPass
        // shows the stored IsReviewedPass, which must be 0 or 1 to index isPassStr.
        if (reviewDetailE.IsReviewedNoPass == 2) {
            rdgIsPass.clearCheck();
        } else {
            RadioButton rb = reviewDetailE.IsReviewedNoPass == 0 ? rb1 : rb2;
            rdgIsPass.check(rb.getId());
            // Clearing IsReviewedNew lets an existing result pass the save check without the user
            // picking it again.
            reviewDetailE.IsReviewedNew = 0;
            txvReviewIsPass.setText(isPassStr[reviewDetailE.IsReviewedPass]);
            edtReviewResult.setText(reviewDetailE.ReviewResult);

            // 光标移动到文字最后面
            int tempN = edtReviewResult.getText().toString().length();
            edtReviewResult.setSelection(tempN);
        }
        // Local review photos for this record ID and FILE_KIND seed the editable grid;
        // setReviewGridView repeats the lookup to compare the count.
        List<String> photos = bPhotoDB.GetPhotoNameList(reviewDetailE.ID, FILE_KIND);
        reviewImgAdapter = new GridImageAdapter(this, photos);
        gvPhotos.setMeidaAdapter(this, true, LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0, false, false, 9, reviewImgAdapter, 1, locationE, true);

        setReviewGridView();

        // IsPass indexes isPassStr, so it must be 0 or 1.
        txvIsPass.setText(isPassStr[reviewDetailE.IsPass]);
        // Concatenating with "" turns the score into a String before it is set as text.
        txvCheckScore.setText(reviewDetailE.CheckScore + "");
        txvCheckRemark.setText(reviewDetailE.CheckRemark);
        txvReviseRequirement.setText(reviewDetailE.ReviseRequirement);
        txvRevisePlan.setText(reviewDetailE.RevisePlan);

        txvchecktime.setText(DataUtils.getDateTimeFormatNormal(reviewDetailE.CheckDate));
        tv_date.setText(DataUtils.getDateTimeFormatShort(reviewDetailE.ReviseLimit));
        tv_reviseMeasure.setText(reviewDetailE.ReviseMeasure);
        tv_correctMeasure.setText(reviewDetailE.CorrectMeasure);

        // Only IsRevisedNoPass 0 shows the rectified label; 2 and every other nonzero value, for
        // example 1, show the not-rectified label.
        tv_isRevise.setText(reviewDetailE.IsRevisedNoPass == 2 ? "未整改" : (reviewDetailE.IsRevisedNoPass != 0 ? "未整改" : "已整改"));

        setCheckGridView();
    }

    //初始化复查图片回显
    private void setReviewGridView() {
        // On a successful download the names are appended to the review adapter, and the download
        // button is swapped for the grid.
        fileTaskReview = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {

            @Override
            public void onSucc(List<String> fileNames) {
                reviewImgAdapter.addItems(fileNames);
                reviewImgAdapter.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // The branches only make views visible; their starting state comes from the layout. For
        // example, FileID4Count 3 with 3 local photos shows the grid, but with 1 local photo only
        // the download button is shown.
        if (reviewDetailE.FileID4Count == 0) {
            gvPhotos.setVisibility(View.VISIBLE);
        } else if (bPhotoDB.GetPhotoNameList(reviewDetailE.ID, FILE_KIND).size() != reviewDetailE.FileID4Count) {
            imgDown.setVisibility(View.VISIBLE);
        } else {
            gvPhotos.setVisibility(View.VISIBLE);
        }
    }

    //初始化检查及整改图片回显
    private void setCheckGridView() {
        // Each photo set gets its own FileTask and worker thread. Its list is cleared and refilled
        // off the UI thread, and the adapter is built only in the Runnable posted to mHandler
        // after the list is complete, so that grid stays empty until then.
        fileTaskCheck = new FileTask(this, mHttpTask);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // FileID gives the check photos; only each SystemFileE's ID is kept, and
                // GridHttpImgAdapter is built from those IDs.
                List<SystemFileE> systemFiles = fileTaskCheck.getFileList(reviewDetailE.FileID);
                lstLong.clear();
                for (SystemFileE fileE : systemFiles) {
                    lstLong.add(fileE.ID);
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        checkImgAdapter = new GridHttpImgAdapter(QualityRecordReviewAbnormal.this, lstLong);
                        gvCheckPhotos.setAdapter(checkImgAdapter);
                    }
                });
            }
        }).start();

        fileTaskRivise = new FileTask(this, mHttpTask);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same steps as above, using FileID3 for the rectification photos and filling
                // lstLong1.
                List<SystemFileE> systemFiles = fileTaskRivise.getFileList(reviewDetailE.FileID3);
                lstLong1.clear();
                for (SystemFileE fileE : systemFiles) {
                    lstLong1.add(fileE.ID);
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        reviseImgAdapter = new GridHttpImgAdapter(QualityRecordReviewAbnormal.this, lstLong1);
                        mgv_gvPhotos.setAdapter(reviseImgAdapter);
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each setter holds a single listener, so re-registering on every resume replaces the
        // earlier listeners rather than stacking them.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rdgIsPass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 maps to pass (1); any other checked id, including -1 from a cleared group,
                // maps to fail (0). IsReviewedNoPass is set to the opposite flag, and resetting
                // IsReviewedNew records that a choice was made, which the save check requires.
                reviewDetailE.IsReviewedPass = checkedId == rb1.getId() ? 1 : 0;
                if (reviewDetailE.IsReviewedPass == 0) {
                    reviewDetailE.IsReviewedNoPass = 1;
                } else {
                    reviewDetailE.IsReviewedNoPass = 0;
                }
                txvReviewIsPass.setText(isPassStr[reviewDetailE.IsReviewedPass]);
                reviewDetailE.IsReviewedNew = 0;
            }
        });

        imgDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting the local rows and emptying the adapter first means the names added in
                // onSucc start from an empty list instead of joining stale entries.
                bPhotoDB.delete(reviewDetailE.ID, FILE_KIND, new ReturnCodeE());
                reviewImgAdapter.RemoveAll();
                fileTaskReview.downloadByFileID(reviewDetailE.ID, reviewDetailE.FileID4, FILE_KIND);
            }
        });

        gvCheckPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins the IDs with commas, for example [12, 15, 20] gives "12,15,20", and an
                // empty list gives ""; ImageActivity receives all the IDs together with the tapped
                // position.
                String ids = "";
                for (int i = 0; i < lstLong.size(); i++) {
                    if (i == 0) {
                        ids = lstLong.get(i) + "";
                    } else {
                        ids = ids + "," + lstLong.get(i);
                    }
                }
                Intent intent = new Intent(QualityRecordReviewAbnormal.this, ImageActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", ids);
                startActivity(intent);
            }
        });

        mgv_gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same joining as the check grid, but over lstLong1 for the rectification photos.
                String ids = "";
                for (int i = 0; i < lstLong1.size(); i++) {
                    if (i == 0) {
                        ids = lstLong1.get(i) + "";
                    } else {
                        ids = ids + "," + lstLong1.get(i);
                    }
                }
                Intent intent = new Intent(QualityRecordReviewAbnormal.this, ImageActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", ids);
                startActivity(intent);
            }
        });

        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks run in order and stop at the first failure: a result must be chosen
                // (IsReviewedNew not 1), the trimmed explanation must be non-empty, so
                // whitespace-only text fails, and at least one review photo must be attached.
                if (reviewDetailE.IsReviewedNew == 1) {
                    toastShow("请选择复查结果！", Toast.LENGTH_SHORT);
                    return;
                } else if (edtReviewResult.getText().toString().trim().isEmpty()) {
                    toastShow("请输入结果说明！", Toast.LENGTH_SHORT);
                    return;
                }
                else if (reviewImgAdapter.getFileNames().size() <= 0) {
                    toastShow("请添加附件！", Toast.LENGTH_SHORT);
                    return;
                }

                doSave();
            }
        });
    }

    private void doSave() {
        // The stored result is trimmed the same way the save check trims it.
        reviewDetailE.ReviewResult = edtReviewResult.getText().toString().trim();
        reviewDetailE.IsUpload = 0;

        // 保存到照片表
        PhotoE photoE = new PhotoE();
        // The record ID serves as both the client and the server table ID, which matches the ID
        // plus FILE_KIND key used by GetPhotoNameList and delete.
        photoE.ClientTableID = reviewDetailE.ID;
        photoE.ServerTableID = reviewDetailE.ID;
        photoE.IsUpLoad = 0;
        photoE.FileKind = FILE_KIND;

        // 保存复查照片
        if (bPhotoDB.Save(photoE, reviewImgAdapter.getFileNames()).Code < 0) {
            toastShow("附件保存失败！", Toast.LENGTH_SHORT);
        } else {
            reviewDetailE.FileID4Count = reviewImgAdapter.getFileNames().size();

            Intent data = new Intent();
            Bundle extras = new Bundle();
            // The edited record goes back under the same key it arrived with.
            extras.putSerializable("QualityRecordReviewDetailE", reviewDetailE);
            data.putExtras(extras);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to gvPhotos to process.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
