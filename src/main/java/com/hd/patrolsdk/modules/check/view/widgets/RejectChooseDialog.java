/*
 * Bottom sheet dialog for choosing a reject reason from a SingleSelectedView list. The caller
 * fills the list with updateRemarkDatas and registers an onItemClickInterface; confirm validates
 * the selection, forwards position and data to that listener and clears the typed text, while
 * close only dismisses.
 */
package com.hd.patrolsdk.modules.check.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.interfaces.onItemClickInterface;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public class RejectChooseDialog extends Dialog{

    private SingleSelectedView singleSelectedView;
    public RejectChooseDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
        setContentView(R.layout.dialog_rejectpost);
        getWindow().setGravity(Gravity.BOTTOM);//可以修改动画等等
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        singleSelectedView=findViewById(R.id.ssv);
        findViewById(R.id.dialog_close).setOnClickListener(v-> dismiss());

        findViewById(R.id.bt_confirm).setOnClickListener(v->{
            // Without a listener, confirm does nothing, not even validation.
            if(onItemClick!=null) {
                RejectReasonResponse.Data data = singleSelectedView.getSelectedData();
                // An entry with reasonType -1 needs typed text; getSelectedData has already copied
                // the text box into reasonName, so an empty box gives an empty name and this
                // toast, while no selection at all gets the other toast below.
                if (data != null && data.reasonType == -1
                        && TextUtils.isEmpty(data.reasonName)) {
                    ToastUtils.showShort(R.string.post_reject_input_hint);
                    return;
                }
                if (data == null) {
                    ToastUtils.showShort(R.string.post_reject_input_hint_1);
                    return;
                }
                if (data != null && data.reasonName != null) {
                    data.reasonName.length();
                }
                // getSelectedData is called again here, copying the same text once more; the
                // dialog stays open after the callback.
                onItemClick.onItemSeleted(singleSelectedView.getSelectedPosition(), singleSelectedView.getSelectedData());
                singleSelectedView.clearInputText();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Passing null leaves the current list unchanged.
     */
    public void updateRemarkDatas(List<RejectReasonResponse.Data> datas){
        singleSelectedView.updateData(datas);
    }
    private onItemClickInterface onItemClick;
    public void setOnItemClickInterface(onItemClickInterface onItemClick){
        this.onItemClick=onItemClick;
    }

}
