package com.brirador.wygljava.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 稽核设置: 新建稽核时默认的审计对象部门、整改责任人与审计组长, 存于本机
 */
public class AuditSettingActivity extends BaseActivity {
    private final int SELECT_DEPARTMENT = 1;
    private final int SELECT_CORRECTION_USER = 2;
    private final int SELECT_AUDIT_LEADER_USER = 3;

    private TextView txvDepartment, txvCorrectionUser, txvLeaderUser;
    private LocalStoreSingleton setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting = LocalStoreSingleton.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText("稽核设置");
        root.addView(title);
        txvDepartment = addRow(root, new Intent(this, DepartmentSelectActivity.class).putExtra("IsAllowNoChoice", true), SELECT_DEPARTMENT);
        txvCorrectionUser = addRow(root, new Intent(this, TaskUserSelect.class).putExtra("isUserSelect", true), SELECT_CORRECTION_USER);
        txvLeaderUser = addRow(root, new Intent(this, TaskUserSelect.class).putExtra("isUserSelect", true), SELECT_AUDIT_LEADER_USER);
        Button btnClear = new Button(this);
        btnClear.setText("清除设置");
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.clearAuditSetting();
                bindData();
            }
        });
        root.addView(btnClear);
        setContentView(root);
        bindData();
    }

    private TextView addRow(LinearLayout root, final Intent intent, final int requestCode) {
        TextView txv = new TextView(this);
        txv.setPadding(24, 32, 24, 32);
        txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, requestCode);
            }
        });
        root.addView(txv);
        return txv;
    }

    private void bindData() {
        txvDepartment.setText("审计对象部门: " + nvl(setting.getAuditObjectDepartmentName()));
        txvCorrectionUser.setText("整改责任人: " + nvl(setting.getAuditCorrectionUserName()));
        txvLeaderUser.setText("审计组长: " + nvl(setting.getAuditLeaderUserName()));
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case SELECT_DEPARTMENT:
                setting.storeAuditObjectDepartmentID(data.getStringExtra("DepartmentID"));
                setting.storeAuditObjectDepartmentName(data.getStringExtra("DepartmentName"));
                break;
            case SELECT_CORRECTION_USER:
                setting.storeAuditCorrectionUserID(data.getIntExtra("UserID", 0));
                setting.storeAuditCorrectionUserName(data.getStringExtra("UserName"));
                break;
            case SELECT_AUDIT_LEADER_USER:
                setting.storeAuditLeaderUserID(data.getIntExtra("UserID", 0));
                setting.storeAuditLeaderUserName(data.getStringExtra("UserName"));
                break;
        }
        bindData();
    }
}
