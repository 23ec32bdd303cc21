/*
 * Edits three audit defaults kept in LocalStoreSingleton: a department, a correction user and a
 * leader user. Each row opens a picker through startActivityForResult, and onActivityResult stores
 * the picked ID and name. bindData redraws all three labels from storage after create, after each
 * pick and after clear, so the screen always shows what is actually stored. The request codes 1 to
 * 3 tie each result to its row.
 */
package com.brirador.wygljava.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 稽核设置: 新建稽核时默认的审计对象部门、整改责任人与审计组长, 存于本机
 */
public class AuditSettingActivity extends BaseActivity {
    /**
     * These codes must stay distinct, because the switch in onActivityResult tells the rows apart
     * by them alone.
     */
    private final int SELECT_DEPARTMENT = 1;
    private final int SELECT_CORRECTION_USER = 2;
    private final int SELECT_AUDIT_LEADER_USER = 3;

    private TextView txvDepartment, txvCorrectionUser, txvLeaderUser;
    private LocalStoreSingleton setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting = LocalStoreSingleton.getInstance();
        setContentView(R.layout.a_audit_setting);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("稽核设置");
        // addRow looks views up, so it must run after setContentView. The department picker is
        // allowed to return no choice.
        txvDepartment = addRow(R.id.lnlAuditSettingDepartment, R.id.txvAuditObjectDepartmentName,
                new Intent(this, DepartmentSelectActivity.class).putExtra("IsAllowNoChoice", true), SELECT_DEPARTMENT);
        txvCorrectionUser = addRow(R.id.lnlAuditSettingCorrectionUser, R.id.txvCorrectionUserName,
                new Intent(this, TaskUserSelect.class).putExtra("isUserSelect", true), SELECT_CORRECTION_USER);
        txvLeaderUser = addRow(R.id.lnlAuditSettingLeaderUser, R.id.txvAuditLeaderUserName,
                new Intent(this, TaskUserSelect.class).putExtra("isUserSelect", true), SELECT_AUDIT_LEADER_USER);
        // Clear wipes the stored values, then rebinds so the labels show the emptied state.
        findViewById(R.id.txvAuditSettingClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.clearAuditSetting();
                bindData();
            }
        });
        bindData();
    }

    /** 整行点按去选, 返回该行显示所选的 TextView */
    private TextView addRow(int rowId, int valueId, final Intent intent, final int requestCode) {
        // The intent is built once in onCreate and reused for every tap on the row.
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, requestCode);
            }
        });
        return (TextView) findViewById(valueId);
    }

    private void bindData() {
        txvDepartment.setText(setting.getAuditObjectDepartmentName());
        txvCorrectionUser.setText(setting.getAuditCorrectionUserName());
        txvLeaderUser.setText(setting.getAuditLeaderUserName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result leaves the stored settings as they are.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case SELECT_DEPARTMENT:
                // The department ID is stored as a String, while the user IDs are stored as ints.
                setting.storeAuditObjectDepartmentID(data.getStringExtra("DepartmentID"));
                setting.storeAuditObjectDepartmentName(data.getStringExtra("DepartmentName"));
                break;
            case SELECT_CORRECTION_USER:
                // A missing UserID extra stores 0.
                setting.storeAuditCorrectionUserID(data.getIntExtra("UserID", 0));
                setting.storeAuditCorrectionUserName(data.getStringExtra("UserName"));
                break;
            case SELECT_AUDIT_LEADER_USER:
                setting.storeAuditLeaderUserID(data.getIntExtra("UserID", 0));
                setting.storeAuditLeaderUserName(data.getStringExtra("UserName"));
                break;
        }
        // Rebinds after any successful result so the labels match the new stored values.
        bindData();
    }
}
