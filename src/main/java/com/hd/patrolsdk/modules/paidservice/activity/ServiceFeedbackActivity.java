/*
 * Records the follow-up visit result for a paid-service order. The user picks yes or no, can type
 * a remark, and when the answer is no must pick a follow-up person from users loaded for the role
 * passed in the intent. onCreate starts that user lookup before building the views. The hasInit
 * flag keeps the first lookup result silent, while a later one, triggered by tapping the empty
 * follower field, opens the picker or shows the error. Submitting builds a ServiceFeedbackReq from
 * the toggle, the remark, the logged-in user, the order number and the chosen follower, then hands
 * it to the presenter, whose callbacks either finish the screen or re-enable the button.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.contract.ServiceFeedbackPresenter;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceFeedbackReq;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 付费服务回访
 */

public class ServiceFeedbackActivity extends BaseActivity<ServiceFeedbackPresenter, ServiceFeedbackPresenter.IServiceFeedbackView> implements ServiceFeedbackPresenter.IServiceFeedbackView, View.OnClickListener {
    /**
     * Only orderNo and roleName go into the intent; onCreate reads roleName to load candidate
     * followers, and initContentData reads orderNo for the request.
     */
    public static void start(Context context,String orderNo,String roleName) {
        Intent intent = new Intent(context, ServiceFeedbackActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("roleName", roleName);
        context.startActivity(intent);
    }

    private TextView result_value; // 回访结果
    private TextView text_number; // 文字数量
    private EditText content;
    private TextView conductor_value; //问题跟进人

    /**
     * Result options in display order; index 0 (yes, true) is applied as the default by
     * initContentData, and a picker position maps straight back to an entry here.
     */
    private List<Pair<String, Boolean>> mEvaluateConfig = new ArrayList<>(2);
    /**
     * The option currently shown; submit reads its boolean both as the request flag and to decide
     * whether a follower is required.
     */
    private Pair<String, Boolean> curToggle;
    private Group conductor_layout;
    private String orderNo;  // 订单号
    private String uuid;
    private TextView tv_submit;
    /**
     * False until the first role-user result arrives, so the lookup started in onCreate fills
     * userList without popping anything up.
     */
    private boolean hasInit = false;

    private String roleName;
    private List<ServiceUserVo> userList = new ArrayList<>();

    /**
     * Index into userList of the chosen follower; -1 means none chosen, which blocks a no-result
     * submit.
     */
    private int selectPosition = -1;


    @Override
    protected ServiceFeedbackPresenter initPresenter() {
        return new ServiceFeedbackPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_service_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleName = getIntent().getStringExtra("roleName");
        // Requested before the views are looked up; while hasInit is still false its result only
        // fills userList and nothing is shown.
        presenter.getRolePageList(roleName);
        initTopTitle("回访结果");
        initContentView();
        initContentData();
    }

    private void initContentView() {
        result_value = findViewById(R.id.result_value);
        text_number = findViewById(R.id.text_number);
        content = findViewById(R.id.content);
        conductor_value = findViewById(R.id.conductor_value);
        conductor_layout = findViewById(R.id.conductor_layout);
        result_value.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_confirm);
        tv_submit.setOnClickListener(this);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the trimmed length against 300, e.g. typing "  ab " displays 2/300.
                text_number.setText(String.format("%s/300", content.getText().toString().trim().length()));
            }
        });

        conductor_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With users already loaded the picker opens at once; otherwise the lookup is
                // repeated, and if the first result has already arrived hasInit is true, so
                // onGetRoleUserSuccess opens the picker itself.
                if (userList.size()>0){
                    ArrayList<String> list = new ArrayList<>();
                    for (ServiceUserVo user : userList) {
                        list.add(user.getFullName());
                    }
                    new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onItemSelected(int position) {
                            selectPosition = position;
                            conductor_value.setText(list.get(position));
                            conductor_value.setTextColor(Color.parseColor("#454A54"));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, getSupportFragmentManager());
                }else{
                    presenter.getRolePageList(roleName);
                }

            }
        });
    }

    private void initContentData() {
        uuid = generateIntentExtra("uuid");
        orderNo = generateIntentExtra("orderNo");
        // 是否
        mEvaluateConfig.add(new Pair<>("是", true));
        mEvaluateConfig.add(new Pair<>("否", false));

        // Starts on yes, which hides the follower group.
        setFeedbackToggle(mEvaluateConfig.get(0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            submit();
        } else if (id == R.id.result_value) {
            showEvaluateSelect();
        }
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort("回访完成");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        finish();
    }

    @Override
    public void onSubmitFailed(String msg) {
        tv_submit.setEnabled(true);
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("回访失败，" + msg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void onGetRoleUserSuccess(List<ServiceUserVo> users){

        // Replaces rather than appends, so repeated lookups don't duplicate names; a null list
        // leaves it empty.
        userList.clear();
        if (users != null) {
            userList.addAll(users);
        }
        if (hasInit) {
            ArrayList<String> list = new ArrayList<>();
            for (ServiceUserVo role : userList) {
                list.add(role.getFullName());
            }
            new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onItemSelected(int position) {
                    selectPosition = position;
                    conductor_value.setText(list.get(position));
                    conductor_value.setTextColor(Color.parseColor("#454A54"));
                }

                @Override
                public void onCancel() {

                }
            }, getSupportFragmentManager());
        } else {
            hasInit = true;
        }

    }

    @Override
    public void onGetRoleUserFailed(String msg){

        // An error from the first lookup stays silent; only a later lookup, started by tapping the
        // follower field, shows a toast.
        if (hasInit){
            if (NetWorkUtils.isNetworkConnected(this)) {
                ToastUtils.showShort(msg);
            } else {
                ToastUtils.showShort("网络连接失败");
            }
        }
        hasInit = true;
    }

    private void showEvaluateSelect() {
        ArrayList<String> list = new ArrayList<>();
        for (Pair<String, Boolean> cfg : mEvaluateConfig) {
            list.add(cfg.first);
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                setFeedbackToggle(mEvaluateConfig.get(position));
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    private void setFeedbackToggle(Pair<String, Boolean> feedbackToggle) {
        curToggle = feedbackToggle;
        result_value.setText(feedbackToggle.first);
        // Yes hides the follower group and no shows it; selectPosition is not reset, so a follower
        // picked under no is kept after switching back to yes.
        conductor_layout.setVisibility(feedbackToggle.second ? View.GONE : View.VISIBLE);
    }

    private void submit(){

        // Only a no result needs a follower; with no selection (selectPosition -1) the toast is
        // shown and nothing is sent.
        if (!curToggle.second){
            if ("请输入项目负责人".equals(conductor_value.getText()) || selectPosition == -1){
                ToastUtils.showShort("问题跟进人不能为空");
                return;
            }
        }

        // Disabled so a second tap cannot send the request twice; onSubmitFailed enables it again,
        // while success finishes the activity.
        tv_submit.setEnabled(false);
        ServiceFeedbackReq req = new ServiceFeedbackReq();
        req.setFeedbackFlag(curToggle.second); // 回访结果，false表示否
        req.setFeedbackRemark(content.getText().toString().trim());
        req.setFeedbackUser(CurrentUserManager.get().getCurrentUser().getUserName()); // 回访人
        req.setFeedbackUserEms(CurrentUserManager.get().getCurrentUser().getUserId()); // 回访人
        req.setOrderNo(orderNo); // 订单号
        req.setUuid(uuid);
        // Follower fields are filled whenever one was picked, even if the result was switched back
        // to yes.
        if (userList.size()>0 && selectPosition >= 0){
            req.setFollowUser(userList.get(selectPosition).getFullName()); // 跟进人
            req.setFollowUserEms(userList.get(selectPosition).getUserName());  // 跟进人
        }

        presenter.submitFeedback(req);
    }

    @Override
    protected ServiceFeedbackPresenter.IServiceFeedbackView initView() {
        return this;
    }

}
