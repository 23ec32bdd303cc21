/*
 * Bottom sheet dialog wrapping a MultiSelectedView so the user can pick the cannt-post and
 * cannt-chat restrictions. initStatus passes the restrictions already in force down to the view,
 * and confirm reports both checkbox states to the registered ICheckUserSelectedListener.
 */
package com.hd.patrolsdk.modules.check.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.interfaces.ICheckUserSelectedListener;

/**
 *停止发帖Dialog
 */
public class UserCheckDialog extends Dialog {

    private MultiSelectedView multiSelectedView;
    private View commitBtn;
    public UserCheckDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
        setContentView(R.layout.dialog_check_user);
        getWindow().setGravity(Gravity.BOTTOM);//可以修改动画等等
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        multiSelectedView = findViewById(R.id.msv);
        commitBtn = findViewById(R.id.bt_confirm);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private boolean alreadyCanntPost;
    private boolean alreadyCanntChat;
    /**
     * Argument order is (chat, post), the reverse of the listener call, which gets post first,
     * then chat.
     */
    public void initStatus(boolean alreadyCanntChat,boolean alreadyCanntPost){
        multiSelectedView.initStatus(alreadyCanntChat,alreadyCanntPost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The confirm listener is attached here rather than in the constructor, so it exists only
        // once the dialog has been shown; confirm does not dismiss.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the tap is ignored.
                if(checkUserOnSelected!=null)
                    checkUserOnSelected.onSelected(multiSelectedView.canntPostSelected(),multiSelectedView.canntChatSelected());
            }
        });
    }
    private ICheckUserSelectedListener checkUserOnSelected;
    public void setCheckUserOnSelected(ICheckUserSelectedListener checkUserOnSelected){
        this.checkUserOnSelected=checkUserOnSelected;
    }


}
