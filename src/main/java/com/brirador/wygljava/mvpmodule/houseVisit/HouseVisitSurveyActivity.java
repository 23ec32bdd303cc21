/*
 * Runs one house-visit survey screen. initData starts a single location fix and asks the presenter
 * for the topics, which arrive in loadSurveyTopicList and refill the mTopicList that the adapter
 * shows. A tap on the submit view calls onViewClicked, which walks that same list and flags
 * unanswered questions. If any are unanswered it reports them; otherwise it joins all answers into
 * one delimited string and sends it to the presenter with the latest location. finishSubmitTopic
 * handles a completed submit: it sets RESULT_OK and closes the screen once the dialog is
 * confirmed.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:定向调查列表
 */
public class HouseVisitSurveyActivity extends BaseActivity implements HouseVisitSurveyContract.View {
    CommonTitleView titleView;
    ListView lvSurveyTopic;
    TextView tvCustomerName;
    TextView tvMobilePhone;
    TextView tvHouseName;
    TextView tvSubmit;

    @InjectPresenter
    HouseVisitSurveyPresenter mPresenter;

    private HouseVisitSurveyAdapter mAdapter;
    private List<HouseVisitTopicBean.QuestionDetailListBean> mTopicList;

    /**
     * Holds -1 when the intent carries no SurveyObjectID, and is passed unchanged to both
     * presenter calls.
     */
    private int SurveyObjectID;//定向调查对象ID
    private String SurveyLocation;
    /**
     * SurveyLat, SurveyLng and SurveyLocation stay null until a location callback succeeds, and
     * are submitted as they are at tap time.
     */
    private String SurveyLat;
    private String SurveyLng;
    private String SurveyStatus;

    private boolean isQuestionCheck;
    private StringBuilder mBuilder;
    private int noQuestionCheckNum = 0;
    /**
     * The scroll target is the question ID minus one, so ID 3 gives row 2. It matches the list row
     * when IDs count up from 1 in list order.
     */
    private int firstNoCheckPosition = 0;//第一个没选的题目位置
    private String AnswerInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_visit_survey;
    }

    @Override
    protected void initView() {
        mTopicList = new ArrayList<>();
        // The adapter holds this same list instance, so loadSurveyTopicList refills it in place
        // rather than replacing it.
        mAdapter = new HouseVisitSurveyAdapter(mContext, mTopicList, R.layout.item_house_visit_survey_group);
        lvSurveyTopic.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //开始定位
        getLocation();
        SurveyObjectID = getIntent().getIntExtra("SurveyObjectID", -1);
        SurveyStatus = getIntent().getStringExtra("SurveyStatus");
        mAdapter.setSurveyStatus(SurveyStatus);
        // A status equal to this fixed string hides the submit view, so onViewClicked cannot be
        // triggered; the adapter gets the same status.
        if ("已拜访".equals(SurveyStatus)) {
            tvSubmit.setVisibility(View.GONE);
        }
        showLoading();
        mPresenter.getSurveyTopicList(SurveyObjectID);
    }

    /**
     * 调用百度地图，获取位置信息
     */
    private void getLocation() {
        LocationClient mLocationClient = GlobalApplication.getInstance().getLocationClient();
        //设置回调监听
        GlobalApplication.getInstance().setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String curLat, String curLon, String errorMsg) {
                // The client stops on the first callback, whether it succeeds or fails, so each
                // screen open takes one fix at most.
                mLocationClient.stop();
                // On an error or an empty address the location fields keep their earlier values,
                // which are null at first.
                if (!TextUtils.isEmpty(errorMsg) || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    return;
                }
                SurveyLat = curLat;
                SurveyLng = curLon;
                SurveyLocation = bdLocation.getAddrStr();
            }
        });
        mLocationClient.start();
    }

    @Override
    public void loadSurveyTopicList(HouseVisitTopicBean mHouseVisitBean) {
        mTopicList.clear();
        mTopicList.addAll(mHouseVisitBean.getQuestionDetailList());
        titleView.setTitle(mHouseVisitBean.getSurveyPlanName());
        tvCustomerName.setText(mHouseVisitBean.getCustomerName());
        tvMobilePhone.setText(mHouseVisitBean.getMobilePhone());
        tvHouseName.setText(mHouseVisitBean.getHouseName());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishSubmitTopic() {
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "提交完成", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void onViewClicked() {
        // Each tap rebuilds the answer string and the unanswered count from scratch;
        // isQuestionCheck is reset for every question.
        mBuilder = new StringBuilder("");
        noQuestionCheckNum = 0;
        for (HouseVisitTopicBean.QuestionDetailListBean questionDetailListBean : mTopicList) {//遍历所有的大组
            isQuestionCheck = false;
            mBuilder.append(questionDetailListBean.getQuestionID() + "￡");
            //遍历子项
            for (HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean answerDetailListBean : questionDetailListBean.getAnswerDetailList()) {
                // Single choice keeps only the first checked answer and then breaks, e.g. question
                // 5 with answer 12 checked yields 5￡12￡￥.
                if (questionDetailListBean.getQuestionKind() == 1) {//单选
                    if (answerDetailListBean.getIsChecked() == 1) {
                        mBuilder.append(answerDetailListBean.getAnswerID() + "￡");
                        mBuilder.append("￥");
                        questionDetailListBean.setIsNeedRed(false);
                        isQuestionCheck = true;
                        break;
                    }
                } else if (questionDetailListBean.getQuestionKind() == 2) {//多选
                    if (answerDetailListBean.getIsChecked() == 1) {
                        mBuilder.append(answerDetailListBean.getAnswerID() + "§");
                        questionDetailListBean.setIsNeedRed(false);
                        isQuestionCheck = true;
                    }
                } else {//自制填充类型，不需要判断是否选中，直接取值即可
                    mBuilder.append(answerDetailListBean.getAnswerID() + "￡");
                    if (answerDetailListBean.getResultAnswerValue() == null) {
                        mBuilder.append("￥");
                    } else {
                        mBuilder.append(answerDetailListBean.getResultAnswerValue() + "￥");
                    }
                }
            }
            // This replaces the trailing § with ￡￥, turning 6￡3§4§ into 6￡3§4￡￥. If nothing is
            // checked, only 6￡ is left.
            if (questionDetailListBean.getQuestionKind() == 2 && isQuestionCheck) {
                mBuilder.deleteCharAt(mBuilder.length() - 1);
                mBuilder.append("￡");
                mBuilder.append("￥");
            }
            // Kind 6 is exempt from the check. Any other kind without a checked answer, the
            // fill-in branch included, is counted and flagged.
            if (!isQuestionCheck && (questionDetailListBean.getQuestionKind() != 6)) {
                noQuestionCheckNum += 1;
                questionDetailListBean.setIsNeedRed(true);
                // Only the first unanswered question sets the scroll target.
                if (noQuestionCheckNum == 1) {
                    firstNoCheckPosition = questionDetailListBean.getQuestionID() - 1;
                }
            }
        }
        // When any question is unanswered the built string is thrown away, and nothing is
        // submitted until the count reaches zero.
        if (noQuestionCheckNum != 0) {
            DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "还有"
                    + noQuestionCheckNum + "项未选择，请继续完成", new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View view) {
                    //先刷新，后定位
                    lvSurveyTopic.post(new Runnable() {
                        @Override
                        public void run() {
                            //更新
                            mAdapter.notifyDataSetChanged();
                            lvSurveyTopic.smoothScrollToPosition(firstNoCheckPosition);
                        }
                    });
                    dialog.dismiss();
                }
            });
        } else {
            // This drops the final ￥ so no separator trails the string; the length check covers an
            // empty topic list.
            if (mBuilder.length() > 0) {
                mBuilder.deleteCharAt(mBuilder.length() - 1);
            }
            AnswerInfo = mBuilder.toString();
            mPresenter.submitSurveyTopicList(SurveyObjectID, AnswerInfo, SurveyLat, SurveyLng, SurveyLocation);
        }
    }

}
