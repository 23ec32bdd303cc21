/*
 * Edits the rectification part of a quality record loaded from the local store by the intent's
 * "ID" extra. It covers the two measure texts, the result text, the deadline, the rectification
 * date, a two-option done/not-done choice and a photo grid. onCreateView loads the detail, finds
 * the views, fills them and starts location. onResume attaches the listeners that write user input
 * back into qualityRecordRectifyDetailE. Save writes the record and its photo names to the local
 * store, marks both as not uploaded, and finishes the activity with RESULT_OK. Dates are kept as
 * "/Date(millis+0800)/" strings, and locationE is shared with the photo grid and filled in later
 * by the location callback.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QualityRectifyItemRectifyFragment extends BaseFragment {

    private ImageButton imgDown;
    private MediaTakerGridView gvPhotos;
    private Button btnSave;
    private EditText edt_1, edt_2, edt_result;
    private TextView tv_date,tv_rectify_date;
    private Calendar cal;
    private GridImageAdapter adp;
    private B_Photo_Sql bPhotoDB;
    private B_QualityRecord_Recitfy_Sql bSql;
    private String dateFormat = "yyyy-MM-dd";
    private ReturnCodeE rc = new ReturnCodeE();
    private LinearLayout bottom_RL, lylt_chang_need;
    private long ID;
    /**
     * Local photo file names; initFileView replaces this list with the store's list for this
     * record.
     */
    private List<String> lst = new ArrayList<String>();
    private FileTask fileTask;
    /**
     * Photo kind used both to look up local photo names and to tag downloads and saved photo rows
     * for this screen.
     */
    private short FILE_KIND = 99;
    public QualityRecordRectifyDetailE qualityRecordRectifyDetailE;
    private LocationClient mLocationClient;
    private CustomRadioGroup isNeedChange;

    /**
     * Handed to the photo grid. initData fills in the project, function and user, and the location
     * callback later sets Addr.
     */
    private LocationE locationE = new LocationE();

    public QualityRectifyItemRectifyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qualityrecord_rectify_item_rectify, container,
                false);
        bSql = B_QualityRecord_Recitfy_Sql.getInstance(getContext());
        bPhotoDB = new B_Photo_Sql(getContext());
        ID = getActivity().getIntent().getLongExtra("ID", 0);
        // The detail must be loaded before initData, because initData reads it throughout and
        // writes defaults back into it.
        qualityRecordRectifyDetailE = bSql.GetQualityRectifyDetail(ID, rc);
        initView(view);
        initData();

        //开启定位
        getLocation();

        return view;
    }

    private void initView(View view) {
        imgDown = (ImageButton) view.findViewById(R.id.imgDown);
        gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
        bottom_RL = (LinearLayout) view.findViewById(R.id.bottom_RL);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_rectify_date = (TextView) view.findViewById(R.id.tv_rectify_date);
        edt_1 = (EditText) view.findViewById(R.id.edt_1);
        edt_2 = (EditText) view.findViewById(R.id.edt_2);
        edt_result = (EditText) view.findViewById(R.id.edt_result);

        lylt_chang_need = (LinearLayout) view.findViewById(R.id.lylt_chang_need);
        isNeedChange = (CustomRadioGroup) view.findViewById(R.id.isNeedChange);
        // Option 0 is the first label and option 1 the second; the checked-change listener in
        // onResume maps these positions to the pass flags.
        isNeedChange.addButton(new String[] { "已整改", "未整改" }, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        isNeedChange.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);

    }

    private void initData() {

        //状态
        if (qualityRecordRectifyDetailE.PlanState == 2) {
            edt_1.setFocusable(false);
            edt_1.setFocusableInTouchMode(false);
            edt_2.setFocusable(false);
            edt_2.setFocusableInTouchMode(false);
        }



        // The current time is the default rectification date and the starting date for both
        // pickers; the pickers' callback parameter shadows this field.
        cal = Calendar.getInstance();

        String projectName = qualityRecordRectifyDetailE.AncestorName == null ? "" : qualityRecordRectifyDetailE.AncestorName;
        locationE.projectName = projectName;locationE.functionName = "核查整改";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        //整改期限
        if (qualityRecordRectifyDetailE.IsRevisedNoPass != 2) {
            tv_date.setText(DataUtils.getDateTimeFormatCustom(qualityRecordRectifyDetailE.ReviseLimit, dateFormat));
        }
        else {
            Calendar revisedCal = Calendar.getInstance();
            // The deadline is today plus ReviseLimitFate days, so a value of 7 gives a date 7 days
            // from now; zero or a negative value leaves it as today.
            if (qualityRecordRectifyDetailE.ReviseLimitFate > 0) {
                revisedCal.add(Calendar.DATE, qualityRecordRectifyDetailE.ReviseLimitFate);
            }
            tv_date.setText(DataUtils.getDateStrFormat(revisedCal.getTime(), dateFormat));

            String date = "/Date(" + revisedCal.getTime().getTime() + "+0800)/";
            qualityRecordRectifyDetailE.ReviseLimit = date;
        }

        //整改日期
        if (!qualityRecordRectifyDetailE.ReviseDate.isEmpty() && DataUtils.getDate(qualityRecordRectifyDetailE.ReviseDate).getYear() + 1900 > 1970) {
            tv_rectify_date.setText(DataUtils.getDateTimeFormatCustom(qualityRecordRectifyDetailE.ReviseDate, dateFormat));
        }
        else {
            tv_rectify_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));

            String date = "/Date(" + cal.getTime().getTime() + "+0800)/";
            qualityRecordRectifyDetailE.ReviseDate = date;
        }

        edt_1.setText(qualityRecordRectifyDetailE.ReviseMeasure);
        edt_2.setText(qualityRecordRectifyDetailE.CorrectMeasure);
        edt_result.setText(qualityRecordRectifyDetailE.ReviseResult);
        // This runs after the deadline branch above, so that branch used IsRevisedNoPass as
        // loaded. A pass flag of 0 selects option 1 and sets the not-pass flag to 1; any other
        // value selects option 0 and sets it to 0.
        if (qualityRecordRectifyDetailE.IsRevisedPass == 0){
            isNeedChange.setChecked(1);
            qualityRecordRectifyDetailE.IsRevisedNoPass = 1;
        }else {
            isNeedChange.setChecked(0);
            qualityRecordRectifyDetailE.IsRevisedNoPass = 0;
        }

        initFileView();
    }

    private void initFileView(){
        // Called once a download finishes: the names are appended to the grid, and the download
        // button is swapped for the grid even when the list is empty.
        fileTask = new FileTask(getContext(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> filenames) {
                if (filenames.size()==0) {
                    toastShow("数据为空",Toast.LENGTH_SHORT);
                }
                adp.addItems(filenames);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);
        lst = bPhotoDB.GetPhotoNameList(qualityRecordRectifyDetailE.ID, FILE_KIND);
        // The download button replaces the grid only when there are no local photos but the record
        // reports server files.
        if (lst.size() == 0 && qualityRecordRectifyDetailE.FileID3Count != 0) {
            imgDown.setVisibility(View.VISIBLE);
            gvPhotos.setVisibility(View.GONE);
        } else {
            imgDown.setVisibility(View.GONE);
            gvPhotos.setVisibility(View.VISIBLE);
        }
        adp = new GridImageAdapter(getContext(), lst);
        // The third argument is true only when app setting 32 equals 0. The adapter passed here is
        // the same one that save reads file names from.
        gvPhotos.setMeidaAdapter(getActivity(), true, LocalStoreSingleton.getInstance().getAppSettingByIndex(
                32) == 0 ? true : false, false, false, 9, adp, 1, locationE, true);
    }

    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String city, String district,
                                           String Errortext) {
                // The client is stopped on the first callback, so each getLocation call takes the
                // address once.
                mLocationClient.stop();
                String addr = location.getAddrStr();
                // A fallback address text is stored whenever the callback reports an error or an
                // empty address.
                if (TextUtils.isEmpty(Errortext) && !TextUtils.isEmpty(addr)) {
                    locationE.Addr = addr;
                } else {
                    locationE.Addr = "未获取到当前定位信息";
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // All listeners are attached on every resume, replacing those set earlier.
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FileID3 files for this record are downloaded under FILE_KIND, and the result
                // arrives in the onSucc handler set in initFileView.
                fileTask.downloadByFileID(qualityRecordRectifyDetailE.ID,
                        qualityRecordRectifyDetailE.FileID3, FILE_KIND);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityRecordRectifyDetailE.ReviseMeasure = edt_1.getText().toString().trim();
                qualityRecordRectifyDetailE.CorrectMeasure = edt_2.getText().toString().trim();
                qualityRecordRectifyDetailE.ReviseResult = edt_result.getText().toString().trim();
                qualityRecordRectifyDetailE.IsUpload = 0;//0代表未上传
                // The photo count is stored so that initFileView can decide next time whether to
                // offer the download button.
                qualityRecordRectifyDetailE.FileID3Count = adp.getFileNames().size();
                rc = bSql.updateQualityRectifyDetail(qualityRecordRectifyDetailE, rc);

                // Only code 100 leads to saving photos and closing the screen, and code -100 shows
                // a retry message; any other code shows nothing and keeps the screen open.
                if (rc.Code == 100) {
                    toastShow("保存成功", Toast.LENGTH_SHORT);

                    PhotoE photoE = new PhotoE();
                    // Both table IDs are set to the record ID. IsUpLoad 0 marks the photos as not
                    // yet uploaded, matching the record's IsUpload.
                    photoE.ClientTableID = qualityRecordRectifyDetailE.ID;
                    photoE.ServerTableID = qualityRecordRectifyDetailE.ID;
                    photoE.IsUpLoad = 0;
                    photoE.FileKind = FILE_KIND;
                    if (bPhotoDB.Save(photoE, adp.getFileNames()).Code < 0) {
                        toastShow("附件保存失败", Toast.LENGTH_SHORT);
                    } else {
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                    }
                    // The activity finishes with RESULT_OK whether or not the photo save
                    // succeeded.
                    Intent intent = new Intent();
                    getActivity().setResult(FragmentActivity.RESULT_OK, intent);
                    getActivity().finish();
                }
                if (rc.Code == -100) {
                    toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
                }
            }
        });

        isNeedChange.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                // Option 0 sets the flags to pass 1, not-pass 0, new 0; option 1 sets them to 0, 1
                // and 1.
                if(position==0){
                    qualityRecordRectifyDetailE.IsRevisedPass = 1;
                    qualityRecordRectifyDetailE.IsRevisedNoPass = 0;
                    qualityRecordRectifyDetailE.IsRevisedNew = 0;
                }else{
                    qualityRecordRectifyDetailE.IsRevisedPass = 0;
                    qualityRecordRectifyDetailE.IsRevisedNoPass = 1;
                    qualityRecordRectifyDetailE.IsRevisedNew = 1;
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deadline cannot be changed when PlanState is 2 or when the company ID is
                // "213".
                if (qualityRecordRectifyDetailE.PlanState == 2 || "213".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    return;
                }
                // The picker opens at the shared cal; the chosen date is shown and stored in the
                // same "/Date(millis+0800)/" form as in initData.
                new DateTimerPicker().pickDate(getContext(), cal,
                        cal.getTime().getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                String date = "/Date(" + cal.getTime().getTime() + "+0800)/";
                                qualityRecordRectifyDetailE.ReviseLimit = date;

                            }
                        });
            }
        });

        tv_rectify_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the deadline, the rectification date can always be changed here.
                new DateTimerPicker().pickDate(getContext(), cal,
                        cal.getTime().getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_rectify_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                String date = "/Date(" + cal.getTime().getTime() + "+0800)/";
                                qualityRecordRectifyDetailE.ReviseDate = date;

                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the photo grid before super.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
