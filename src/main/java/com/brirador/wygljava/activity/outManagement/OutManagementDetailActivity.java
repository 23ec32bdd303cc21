/*
 * Edit form for one outing record. The record arrives as a serialized extra, or is created blank
 * with the current time as its start. Its three fields are copied into EditTexts, and the save
 * button copies them back, checks them and sends one request built by outManageDetailList. Any
 * HTTP success shows a toast and closes the screen.
 */
package com.brirador.wygljava.activity.outManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.outManagement.outManageDetailList;
import com.brirador.wygljava.agent.data.entity.outManagement.outManageListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 外出登记的新增与修改: 事由、开始与结束时间(yyyy-MM-dd HH:mm); 带 outManageListE 时为修改
 */
public class OutManagementDetailActivity extends BaseActivity {
    private EditText edtTitle, edtBegin, edtEnd;
    private outManageListE entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same object is edited in place and then sent. An absent extra means a new record.
        entity = (outManageListE) getIntent().getSerializableExtra("outManageListE");
        if (entity == null) {
            entity = new outManageListE();
            entity.BeginTime = DataUtils.getNowToFormatNormal();
        }
        setContentView(R.layout.a_outmanagement_detail);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // The title tests the extra rather than entity, because entity is never null by this
        // point.
        mTitleBar.setCenterTitle(getIntent().hasExtra("outManageListE") ? "修改外出登记" : "新增外出登记");
        edtTitle = field(R.id.edtOutTitle, entity.Title);
        edtBegin = field(R.id.edtOutBegin, entity.BeginTime);
        edtEnd = field(R.id.edtOutEnd, entity.EndTime);
        Button btnSave = (Button) findViewById(R.id.btnOutSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed before the empty check, so a field holding only spaces
                // counts as empty and blocks the request.
                entity.Title = edtTitle.getText().toString().trim();
                entity.BeginTime = edtBegin.getText().toString().trim();
                entity.EndTime = edtEnd.getText().toString().trim();
                if (entity.Title.isEmpty() || entity.BeginTime.isEmpty() || entity.EndTime.isEmpty()) {
                    toastShow("请填写事由与起止时间", Toast.LENGTH_SHORT);
                    return;
                }
                outManageDetailList bean = new outManageDetailList();
                BaseRequestBean request = new BaseRequestBean();
                request.t = bean;
                request.Data = bean.getReqData(entity);
                showLoadingMessage();
                mHttpTask.doRequest(request);
            }
        });
    }

    /**
     * Finds the EditText by id, fills it with the record's value and returns it for the later
     * read-back on save.
     */
    private EditText field(int id, String value) {
        EditText edt = (EditText) findViewById(id);
        edt.setText(value);
        return edt;
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String uriPath) {
        super.onHttpSuccess(response, uriPath);
        // uriPath is not checked, because the only request this screen sends is the save.
        toastShow("保存成功", Toast.LENGTH_SHORT);
        finish();
    }
}
