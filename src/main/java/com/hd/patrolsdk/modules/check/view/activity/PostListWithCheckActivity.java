/*
 * Adds comment auditing to the post list. After the base list is created, the activity hands
 * itself to the list's check operator as the callback, then routes approve and reject requests to
 * the presenter. Approval goes straight to auditComment. Rejection first fetches reject reasons,
 * which come back through updateRemarkList and appear in a dialog whose pick sends the rejecting
 * audit. A successful audit result is passed back to the operator for that comment uuid.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.os.Bundle;

import com.hd.patrolsdk.modules.check.interfaces.onItemClickInterface;
import com.hd.patrolsdk.modules.check.model.CheckCommentOperator;
import com.hd.patrolsdk.modules.check.model.ICheckOperator;
import com.hd.patrolsdk.modules.check.view.adapter.CommentCheckAdapter;
import com.hd.patrolsdk.modules.check.view.widgets.RejectChooseDialog;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public class PostListWithCheckActivity extends PostListActivity implements CommentCheckAdapter.iCheckComment {
    /**
     * Created on the first rejection and reused afterwards; its click handler is replaced on each
     * use.
     */
    private RejectChooseDialog rejectChooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the operator for this list is a CheckCommentOperator; a null operator
        // simply skips the binding.
        ICheckOperator operator = getCheckOperator();
        if (operator != null) {
            ((CheckCommentOperator)operator).bindCallBack(this);
        }
    }

    @Override
    public void checkComment(final String uuid, boolean isAgree, final int auditLevel) {
        if (isAgree) {
            // Approval carries no reason, so the reason text is empty and the reason type is null.
            presenter.auditComment(isAgree,uuid,"",auditLevel,null);
            return;
        }

        presenter.getRejectReasons(uuid,auditLevel);
    }

    @Override
    public void checkResult(String uuid, boolean success, boolean isAgree) {
        // Failed audits are dropped here without telling the operator.
        if (!success) return;

        ICheckOperator operator = getCheckOperator();
        if (operator != null) {
            ((CheckCommentOperator)operator).finishCheckComemnt(uuid,isAgree);
        }

    }

    @Override
    public void updateRemarkList(List<RejectReasonResponse.Data> list , String uuid , int auditLevel) {
        showRejectChooseDialog(list,uuid,auditLevel);
    }

    private RejectChooseDialog obtainRejectDialog(final String uuid , final int auditLevel) {
        if (rejectChooseDialog == null) {
            rejectChooseDialog = new RejectChooseDialog(PostListWithCheckActivity.this);
        }

        // The listener is set again on every call so it captures the uuid and audit level of the
        // comment now being rejected, not those of the comment the dialog was first built for.
        rejectChooseDialog.setOnItemClickInterface(new onItemClickInterface() {
            @Override
            public void onItemSeleted(int position, RejectReasonResponse.Data data) {
                presenter.auditComment(false,uuid,data.reasonName,auditLevel,data.reasonType);
                rejectChooseDialog.dismiss();
            }
        });

        return rejectChooseDialog;
    }

    private void showRejectChooseDialog(List<RejectReasonResponse.Data> mDatas, String uuid , int auditLevel) {
        obtainRejectDialog(uuid,auditLevel).updateRemarkDatas(mDatas);

        if (!rejectChooseDialog.isShowing()) {
            rejectChooseDialog.show();
        }
    }
}
