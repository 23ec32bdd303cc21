/*
 * Bottom sheet dialog that collects a free-text remark and hands it to a caller-supplied callback
 * when confirm is pressed. Both constructors build the same layout and the same close and confirm
 * wiring; the first fills title, tip and hint with fixed text, the second takes them from a
 * Builder and can hide the tip icon. The callback must be set through setCommitOnClick before
 * confirm is tapped, or the tap does nothing, and confirm never dismisses the dialog itself.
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
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;

/**
 *投诉处理
 */
public class CompliantTieDealDialog extends Dialog {


    public CompliantTieDealDialog(@NonNull final Context context) {
        super(context, R.style.dialog_bottom_full);
        setContentView(R.layout.dialog_compliant_tie_deal);
        // Anchors the window at the bottom and stretches it to full width, with its height
        // wrapping the content.
        getWindow().setGravity(Gravity.BOTTOM);//可以修改动画等等
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkET=findViewById(R.id.et_deal_with_reason);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read at click time, so it holds whatever was typed, and it is
                // passed even when empty because nothing validates it.
                if(commitOnClick!=null){
                    commitOnClick.commitOnClick(v,remarkET.getText().toString());
                }
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tips = (TextView) findViewById(R.id.tv_tip);
        tvTitle.setText("不处理原因");
        tips.setText("不处理原因");
        remarkET.setHint("请输入不处理原因");
    }

    public CompliantTieDealDialog(@NonNull final Context context,CompliantTieDealDialog.Builder builder) {
        super(context, R.style.dialog_bottom_full);
        setContentView(R.layout.dialog_compliant_tie_deal);
        getWindow().setGravity(Gravity.BOTTOM);//可以修改动画等等
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkET=findViewById(R.id.et_deal_with_reason);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commitOnClick!=null){
                    commitOnClick.commitOnClick(v,remarkET.getText().toString());
                }
            }
        });
        TextView tips_icon = (TextView) findViewById(R.id.tv_tip_icon);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tips = (TextView) findViewById(R.id.tv_tip);
        // A null builder gives an empty title and tip and a generic hint, and the empty tip then
        // hides the icon below.
        String title=builder==null? "" :builder.title;
        String tips0=builder==null? "" :builder.tip;
        String hint=builder==null? "请输入" :builder.hint;
        tvTitle.setText(title);
        tips.setText(tips0);
        // The else branch is reached only with a non-empty tip, which a null builder cannot
        // produce, so builder is non-null there; the icon shows only when the tip has text and
        // tipIcon is true.
        if(TextUtils.isEmpty(tips0)){
            tips_icon.setVisibility(View.GONE);
        }else{
            if(!builder.tipIcon){
                tips_icon.setVisibility(View.GONE);
            }
        }
        remarkET.setHint(hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so back press and outside taps cancel the dialog from
        // then on.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private EditText remarkET;
    private CommitOnClick commitOnClick;
    public void setCommitOnClick(CommitOnClick commitOnClick){
        this.commitOnClick=commitOnClick;
    }
    public interface CommitOnClick{
        void commitOnClick(View v,String remark);
    }

    /**
     * Carries the text for the second constructor, which reads it once, so changes made after the
     * dialog is built have no effect; tipIcon defaults to true.
     */
    public static class Builder{
        protected String title;
        protected String tip;
        protected String hint;
        protected boolean tipIcon=true;
        public Builder(String title, String tip, String hint){
            this.title = title;
            this.tip = tip;
            this.hint = hint;
        }

        public boolean isTipIcon() {
            return tipIcon;
        }

        public void setTipIcon(boolean tipIcon) {
            this.tipIcon = tipIcon;
        }
    }

}
