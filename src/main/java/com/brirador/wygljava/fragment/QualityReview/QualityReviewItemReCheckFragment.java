/*
 * Shows and edits the re-check result of one quality review item: a pass/fail choice, a score with
 * step buttons, a result note, photo attachments and the current address. All of this state lives
 * in the static QualityRecordReviewItemMainActivity.reviewDetailE, which every handler reads and
 * writes directly. onCreateView fills the views from that entity and starts one location request;
 * onResume then attaches the listeners. Saving checks the choice, the score range, the note and
 * the attachments in turn, stores the photo names in the local photo table, and hands the entity
 * back to the calling activity as its result.
 */
package com.brirador.wygljava.fragment.QualityReview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordReviewItemMainActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.List;

public class QualityReviewItemReCheckFragment extends BaseFragment {

    /**
     * Kind key used for reading, deleting, downloading and saving this screen's photos, so all
     * four operations work on the same set of files for the item.
     */
    private final short FILE_KIND = (short) 94;
    private EditText edtReviewResult;// 结果说明
    private Button btnSave;// 保存

    private RadioGroup rdgIsPass;
    private RadioButton rb1;
    private RadioButton rb2;

    private PreImeEditText txtScoreCount;

    private TextView txvScoreBig;
    private TextView txvScoreSmall;

    private TextView txvMaxScore;// 最高得分
    /**
     * Computed in initData as ItemScore * PassScoreRate, e.g. 10 * 0.6 = 6. A value of 0 switches
     * off every pass-threshold check in the step buttons and in prepareToSave.
     */
    private float passScore;// 及格分值
    private TextView txvReviewIsPass;

    private LinearLayout bottom_RL;

    private MediaTakerGridView gvPhotos;// 附件
    private GridImageAdapter reviewImgAdapter;
    private B_Photo_Sql bPhotoDB;// 附件数据库
    private ImageButton imgDown;// 下载附件

    private FileTask fileTaskReview;// 整改复查附件

    private LocationClient mLocationClient;
    private LocationE locationE = new LocationE();
    /**
     * Indexed by IsReviewedPass, so that field must be 0 (不合格) or 1 (合格) wherever the label is
     * set. doSave later reads the label text back to decide IsReviewedNew.
     */
    private String[] isPassStr = new String[]{"不合格", "合格"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_qualityrecord_review_item_recheck,
                container, false);
        // initView must come first because initData writes into the views. getLocation runs last
        // and fills Addr on the same locationE instance that initData gave to the photo grid.
        initView(view);
        initData();
        getLocation();
        return view;
    }

    private void initView(View view) {
        bottom_RL = (LinearLayout) view.findViewById(R.id.bottom_RL);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        rdgIsPass = (RadioGroup) view.findViewById(R.id.rdgIsPass);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);

        txvReviewIsPass = (TextView) view.findViewById(R.id.txvReviewIsPass);
        txvMaxScore = (TextView) view.findViewById(R.id.txvMaxScore);
        txvScoreSmall = (TextView) view.findViewById(R.id.txvScoreSmall);
        txvScoreBig = (TextView) view.findViewById(R.id.txvScoreBig);
        txtScoreCount = (PreImeEditText) view.findViewById(R.id.txtScoreCount);
        edtReviewResult = (EditText) view.findViewById(R.id.edtReviewResult);
        edtReviewResult.clearFocus();
        imgDown = (ImageButton) view.findViewById(R.id.imgDown);

        gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
    }

    private void getLocation() {
        // The callback is registered on the application before start() is called, so the first fix
        // is not missed.
        mLocationClient = mApplication.getLocationClient();
        mApplication
                .setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

                    @Override
                    public void myLocationCallBack(BDLocation location,
                                                   String locationDescribe, String mCity, String errorMsg) {
                        // The client is stopped on the first callback, so only one location is
                        // taken per screen creation.
                        mLocationClient.stop();// 停止定位获取当前坐标后，调用本函数。
                        // On error, Addr keeps whatever it held before. An empty address string
                        // also leaves it unchanged.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            return;
                        } else {
                            String addrStr = location.getAddrStr();
                            if (!TextUtils.isEmpty(addrStr)) {
                                locationE.Addr = addrStr;
                            }
                        }
                    }
                });
        mLocationClient.start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bPhotoDB = new B_Photo_Sql(getActivity());
        // When IsExpired is 0 the bottom layout is hidden. That layout is where the save button
        // sits in the shown view lookups.
        if (QualityRecordReviewItemMainActivity.reviewDetailE.IsExpired == 0) {
            bottom_RL.setVisibility(View.GONE);
        }

        locationE.functionName = "整改复查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = QualityRecordReviewItemMainActivity.DepartmentName;

        // IsReviewedNoPass 2 means no choice has been made yet, so nothing is checked and the
        // label and note are left empty. Otherwise 0 checks rb1, which the change listener treats
        // as pass, and any other value checks rb2. The change listener is attached only in
        // onResume, so this programmatic check does not reset the score.
        if (QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNoPass == 2) {
            rdgIsPass.clearCheck();
        } else {
            rdgIsPass.check(QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNoPass == 0 ? rb1
                    .getId() : rb2.getId());
            txvReviewIsPass
                    .setText(isPassStr[QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass]);

            edtReviewResult
                    .setText(QualityRecordReviewItemMainActivity.reviewDetailE.ReviewResult);
            // Puts the cursor after the restored note text.
            edtReviewResult.setSelection(edtReviewResult.getText().toString()
                    .length());
        }
        passScore = QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore
                * QualityRecordReviewItemMainActivity.reviewDetailE.PassScoreRate;
        txvMaxScore.setText(Utils.getRound(
                QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore, 2));
        // The text watcher is attached later in onResume, so this write does not re-parse
        // ReviewScore.
        txtScoreCount.setText(Utils.getRound(
                QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore,
                2));

        // Photo names already stored locally for this item ID and kind become the adapter's
        // initial contents.
        List<String> fileNames = bPhotoDB.GetPhotoNameList(
                QualityRecordReviewItemMainActivity.reviewDetailE.ID, FILE_KIND);
        reviewImgAdapter = new GridImageAdapter(getActivity(), fileNames);
        gvPhotos.setMeidaAdapter(getActivity(), true, LocalStoreSingleton
                .getInstance().getAppSettingByIndex(32) == 0, false, false, 9,
                reviewImgAdapter, 1, locationE, true);

        setReviewGridView();
    }

    private void setReviewGridView() {
        // When a download succeeds, the fetched names are appended to the adapter, the download
        // button is hidden and the grid is shown.
        fileTaskReview = new FileTask(getActivity(), mHttpTask,
                new FileTask.OnSuccListener() {

                    @Override
                    public void onSucc(List<String> fileNames) {
                        reviewImgAdapter.addItems(fileNames);
                        reviewImgAdapter.notifyDataSetChanged();
                        imgDown.setVisibility(View.GONE);
                        gvPhotos.setVisibility(View.VISIBLE);
                    }
                }, null);

        // FileID4Count is the attachment count recorded on the entity. If it is 0, the grid is
        // shown so photos can be added. If the local count differs, e.g. 1 stored against 3
        // recorded, only the download button is shown. If the counts match, the grid is shown.
        if (QualityRecordReviewItemMainActivity.reviewDetailE.FileID4Count == 0) {
            gvPhotos.setVisibility(View.VISIBLE);
        } else if (bPhotoDB.GetPhotoNameList(
                QualityRecordReviewItemMainActivity.reviewDetailE.ID,
                FILE_KIND).size() != QualityRecordReviewItemMainActivity.reviewDetailE.FileID4Count) {
            imgDown.setVisibility(View.VISIBLE);
        } else {
            gvPhotos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        btnSave.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check that fails shows a toast and stops. The order is choice, score
                // range (prepareToSave also re-renders the score), non-blank note, then at least
                // one attachment.
                if (rdgIsPass.getCheckedRadioButtonId() == -1) {
                    toastShow("请选择是否合格！", Toast.LENGTH_SHORT);
                    return;
                }
                if (!prepareToSave())
                    return;
                if (edtReviewResult.getText().toString().trim().isEmpty()) {
                    toastShow("请输入结果说明！", Toast.LENGTH_SHORT);
                    return;
                }
                if (reviewImgAdapter.getFileNames().size() <= 0) {
                    toastShow("请添加附件！", Toast.LENGTH_SHORT);
                    return;
                }
                doSave();
            }
        });

        rdgIsPass
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Checking rb1 sets IsReviewedPass to 1, anything else to 0.
                        // IsReviewedNoPass and IsReviewedNew are set to match. The score jumps to
                        // 0 on fail or to ItemScore on pass, and through the text watcher
                        // ReviewScore follows that value.
                        QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass = checkedId == rb1
                                .getId() ? 1 : 0;
                        if (QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass == 0) {// 不合格
                            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNoPass = 1;
                            setReviewScore(0);
                            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNew = 0;
                        } else {// 合格
                            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNoPass = 0;
                            setReviewScore(QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore);
                            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNew = 1;
                        }
                        txvReviewIsPass
                                .setText(isPassStr[QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass]);
                    }
                });

        imgDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Local photos of this kind are deleted and the adapter emptied before downloading
                // by FileID4. The success callback then refills the adapter with only the
                // downloaded files.
                bPhotoDB.delete(
                        QualityRecordReviewItemMainActivity.reviewDetailE.ID,
                        FILE_KIND, new ReturnCodeE());
                reviewImgAdapter.RemoveAll();
                fileTaskReview
                        .downloadByFileID(
                                QualityRecordReviewItemMainActivity.reviewDetailE.ID,
                                QualityRecordReviewItemMainActivity.reviewDetailE.FileID4,
                                FILE_KIND);
            }
        });

        txtScoreCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the field is rewritten from the parsed ReviewScore, so it shows
                // the rounded value that will be saved. Text that cannot be parsed shows as 0.
                if (!hasFocus) {
                    setReviewScore(QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore);
                }
            }
        });

        TextWatcher scoreWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The whole field is re-parsed on every change, not just the changed span. Empty
                // or non-numeric text such as "" or "-" makes Float.valueOf throw, and the score
                // becomes 0.
                String txtScore = txtScoreCount.getText().toString();
                try {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = Float
                            .valueOf(txtScore);
                } catch (Exception ex) {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = 0;
                }
            }
        };
        txtScoreCount.addTextChangedListener(scoreWatcher);

        txvScoreSmall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When pass is chosen and a threshold exists, the step stops at passScore: with
                // passScore 6, 6.5 - 1 = 5.5 ≤ 6 gives 6. Otherwise it subtracts 1 with no floor.
                if (QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass == 1
                        && passScore != 0) {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore - 1 <= passScore ? passScore
                            : QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore - (float) 1.00;
                } else {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore - 1;
                }
                setReviewScore(QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore);
            }
        });

        txvScoreBig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When fail is chosen and a threshold exists, the step is capped just under it:
                // with passScore 6, 5.5 + 1 = 6.5 ≥ 6 gives 5.99. Otherwise it is capped at
                // ItemScore: 9.5 + 1 with ItemScore 10 gives 10.
                if (QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass == 0
                        && passScore != 0) {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore + 1 >= passScore ? passScore
                            - (float) 0.01
                            : QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore
                            + (float) 1.00;
                } else {
                    QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore = QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore + 1 >= QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore ? QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore
                            : QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore
                            + (float) 1.00;
                }
                setReviewScore(QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore);
            }
        });
    }

    private void setReviewScore(float value) {
        // The rounded text fires the text watcher, so ReviewScore is replaced by the value parsed
        // from this text. The cursor is then moved to the end.
        txtScoreCount.setText(Utils.getRound(value, 2));
        txtScoreCount.setSelection(txtScoreCount.getText().toString().length());
    }

    /**
     * 保存前的判断
     */
    private boolean prepareToSave() {
        // The score is re-rendered first, so the checks below run on the value parsed back from
        // the displayed two-decimal text.
        setReviewScore(QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore);
        // With ItemScore 10 and passScore 6, a pass accepts 6 to 10. A fail accepts anything below
        // 6. When passScore is 0, a fail is only limited to at most 10 and a pass to at most 10.
        if (QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedPass == 1) {
            if (QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore > QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore) {
                toastShow("得分不能超过最高分", Toast.LENGTH_SHORT);
                return false;
            }
            if (passScore != 0
                    && QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore < passScore) {
                toastShow("得分不能低于" + Utils.getRound(passScore, 2) + "分",
                        Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (passScore == 0) {
                if (QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore > QualityRecordReviewItemMainActivity.reviewDetailE.ItemScore) {
                    toastShow("得分不能超过最高分", Toast.LENGTH_SHORT);
                    return false;
                }
            } else {
                if (QualityRecordReviewItemMainActivity.reviewDetailE.ReviewScore >= passScore) {
                    toastShow(
                            "得分不能高于或等于" + Utils.getRound(passScore, 2) + "分",
                            Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }
        return true;
    }

    private void doSave() {
        // IsReviewedNew is taken from the label text, which both initData and the radio listener
        // set from IsReviewedPass.
        if (txvReviewIsPass.getText().toString().trim().equals("不合格")) {
            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNew = 0;
        } else {
            QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNew = 1;
        }
        LogUtil.i("---->保存:"
                + QualityRecordReviewItemMainActivity.reviewDetailE.IsReviewedNew);
        QualityRecordReviewItemMainActivity.reviewDetailE.ReviewResult = edtReviewResult
                .getText().toString().trim();
        // IsUpload 0 on the entity and on the photo record leaves both marked as not yet uploaded.
        QualityRecordReviewItemMainActivity.reviewDetailE.IsUpload = 0;

        PhotoE photo = new PhotoE();
        // Client and server table IDs are both set to the item's ID, and the kind key is the same
        // one used for loading and downloading.
        photo.ClientTableID = QualityRecordReviewItemMainActivity.reviewDetailE.ID;
        photo.ServerTableID = QualityRecordReviewItemMainActivity.reviewDetailE.ID;
        photo.IsUpLoad = 0;
        photo.FileKind = FILE_KIND;
        // Every name currently in the adapter is saved under this photo record. A Code of 0 or
        // more counts as success.
        ReturnCodeE ret = bPhotoDB.Save(photo, reviewImgAdapter.getFileNames());
        if (ret.Code >= 0) {
            // The recorded count is updated to the saved count, so setReviewGridView will see
            // matching counts and show the grid when this item is opened again.
            QualityRecordReviewItemMainActivity.reviewDetailE.FileID4Count = reviewImgAdapter
                    .getFileNames().size();
            Intent intent = new Intent();
            Bundle data = new Bundle();
            // The caller reads the updated entity back from the result extras under this key. The
            // activity then finishes.
            data.putSerializable("QualityRecordReviewDetailE",
                    QualityRecordReviewItemMainActivity.reviewDetailE);
            intent.putExtras(data);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            toastShow("附件保存失败！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the grid without filtering on requestCode. getMeidaPath is
        // what adds newly taken or picked media to the grid.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
