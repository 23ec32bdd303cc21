/*
 * Adds a spot-check action on top of the building plan detail inherited from
 * EquipBuildMaintainRecheckDetail_PlanDetail, using the building recheck store and its
 * MaintainPlanE. onCreate looks up the plan by the intent's ID. The title-bar button appears only
 * when that plan exists and its ReCheckStatus is not 1. The dialog then sends 1 for pass or 0 for
 * fail, with the trimmed comment, to saveRecheck, which stores them with the current user and
 * time.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

/**
 * 楼宇保养抽查详情 (按 extra ID 打开本地抽查计划): 未抽查时右上角"抽查", 填写意见后选通过/不通过, 存为已抽查待上传
 */
public class EquipBuildMaintainRecheckDetail extends EquipBuildMaintainRecheckDetail_PlanDetail {

    private B_MaintainPlanRecheck_Sql bllRecheck;
    private long planID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bllRecheck = new B_MaintainPlanRecheck_Sql(this);
        // Kept for saveRecheck; it is 0 when the intent carries no ID.
        planID = getIntent().getLongExtra("ID", 0);
        List<MaintainPlanE> plans = bllRecheck.getByQuery(new GetListByQueryE(" and ID=" + planID), new ReturnCodeE());
        // 没有计划或已抽查的只能查看
        if (plans == null || plans.isEmpty() || plans.get(0).ReCheckStatus == 1)
            return;
        mTitleBar.setRightBtnTextXZ("抽查");
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                showRecheckDialog();
            }
        });
    }

    private void showRecheckDialog() {
        // The comment is read only when a button is pressed, so the last typed text is what gets
        // saved.
        final EditText txtContent = new EditText(this);
        txtContent.setHint("抽查意见");
        new AlertDialog.Builder(this).setTitle("建筑抽查").setView(txtContent)
                .setPositiveButton("通过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text is trimmed, so a comment of only spaces is saved as an empty
                        // string.
                        saveRecheck(1, txtContent.getText().toString().trim());
                    }
                }).setNegativeButton("不通过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveRecheck(0, txtContent.getText().toString().trim());
                    }
                }).show();
    }

    private void saveRecheck(int isPass, String content) {
        ReturnCodeE rc = bllRecheck.SaveRecheck(planID, isPass, content, LocalStoreSingleton.getInstance().getUserId(),
                LocalStoreSingleton.getInstance().getUserName(), DataUtils.getNowToFormatLong());
        // A Code of zero or below means the write failed. The dialog has already closed and the
        // screen stays open, so the check can be repeated.
        if (rc.Code <= 0) {
            toastShow("保存失败：" + rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
