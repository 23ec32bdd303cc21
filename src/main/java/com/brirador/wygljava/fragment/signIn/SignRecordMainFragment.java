/*
 * A statistics screen inside SignMainActivity that switches between a group-record child and a
 * my-record child through a radio group and FragmentHelper. On creation it sets the activity's
 * shared title bar and builds both children with index 0 first. It also sends a team-permission
 * request for the logged-in user. When the response marked "104064" carries Right == 0, the
 * switcher row is hidden and the my-record button is checked. Activity results are forwarded to
 * both children.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到统计主界面
 */

public class SignRecordMainFragment extends BaseFragment {

    private RadioGroup rgRecord;
    private RadioButton rbGroupRecord;
    private RadioButton rbMyRecord;

    private FrameLayout content;


    private SignMainActivity signMainActivity;

    private List<Fragment> lstFragment;
    private FragmentHelper fragmentHelper;
    private HomeTitleBar titleBar;
    private LinearLayout lnlMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_record_main, container, false);
        // The cast requires the host to be SignMainActivity, because its titleBar field is used
        // directly.
        signMainActivity = (SignMainActivity) getActivity();
        initTitleBar();
        // Must run before initData, which hands content to FragmentHelper. The permission response
        // later uses lnlMain and rbMyRecord.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The title bar belongs to the activity and other screens may change it, so it is
            // reapplied each time this fragment is shown again.
            initTitleBar();
            fragmentHelper.notifyChildFragmentHiddenChanged();
        }
    }

    private void initTitleBar() {
        titleBar = signMainActivity.titleBar;
        titleBar.setCenterTitle("统计");
        titleBar.setRightBtnVisibleBC(View.GONE);
        titleBar.setRightBtnBCText("");
    }

    private void initView(View view) {
        rgRecord = view.findViewById(R.id.rgRecord);
        rbGroupRecord = view.findViewById(R.id.rbGroupRecord);
        rbMyRecord = view.findViewById(R.id.rbMyRecord);
        content = view.findViewById(R.id.content);
        lnlMain = view.findViewById(R.id.lnlMain);
    }

    private void initData() {
        lstFragment = new ArrayList<>();

        SignRecordGroupFragment signRecordGroupFragment = new SignRecordGroupFragment();
        SignRecordMyFragment signRecordMyFragment = new SignRecordMyFragment();

        lstFragment.add(signRecordGroupFragment);
        lstFragment.add(signRecordMyFragment);

        // List order fixes the indices: 0 is the group record, 1 is my record. The last argument 0
        // is passed as the starting index.
        fragmentHelper = new FragmentHelper(this, content, lstFragment, 0);
        //查询组长权限
        runRunnableGetTeamPermission();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The listener is set again on every resume, replacing the previous one.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A checked id matching neither button falls back to index 0.
                int index = 0;

                if (checkedId == rbGroupRecord.getId()) {
                    index = 0;
                } else if (checkedId == rbMyRecord.getId()) {
                    index = 1;
                }
                /**
                 * 直接切换fragment
                 */
                fragmentHelper.changeFragment(index);
            }
        });
    }

    /**
     * 查询当前登陆人的组长权限
     */
    private void runRunnableGetTeamPermission() {
        final BaseRequestBean request = new BaseRequestBean<>();

        final B_SignIn signIn = new B_SignIn();
        request.t = signIn;
        // The request carries the user id from LocalStoreSingleton. Its answer arrives in
        // onHttpSuccess under mark "104064".
        request.Data = signIn.getTeamPermission(LocalStoreSingleton.getInstance().getUserId());

        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String mark) {
        super.onHttpSuccess(response, mark);
        // 查询人员组长权限
        if ("104064".equals(mark)) {
            B_SignIn mSignIn = (B_SignIn) response.record;
            if (mSignIn != null) {
                // Right == 0 hides the switcher row and checks the my-record button. Once the
                // onResume listener is set, that check switches to index 1.
                if (mSignIn.Right == 0) {
                    lnlMain.setVisibility(View.GONE);
                    rbMyRecord.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child receives the result, including the one not currently shown.
        for (Fragment item : lstFragment) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }
}
