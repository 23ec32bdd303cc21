/*
 * Message dialog with a title, body text and an accept button, themed without a title bar. The
 * single-argument constructor inflates its own layout; callers then fill in the texts and the
 * accept listener.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;

public class TaskMsgDialog extends Dialog {

    private Context mContext;
    private TextView titleTv, contentTv, okTv;

    public TaskMsgDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        this.mContext = context;
        setContentView(R.layout.dialog_task_msg);
        titleTv = (TextView) findViewById(R.id.msg_title);
        contentTv = (TextView) findViewById(R.id.msg_content);
        okTv = (TextView) findViewById(R.id.msg_accept);
        // Touching outside the dialog does not dismiss it; closing it is left to the accept
        // listener or the Dialog defaults.
        setCanceledOnTouchOutside(false);
    }

    public void setOkTvListener(View.OnClickListener listener) {
        okTv.setOnClickListener(listener);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and writes into the layout's own title
     * view.
     */
    public void setTitle(String titleStr) {
        titleTv.setText(titleStr);
    }

    public void setContent(String content) {
        this.contentTv.setText(content);
    }

    /**
     * Only applies the theme; the layout and view fields are set up solely by the single-argument
     * constructor.
     */
    public TaskMsgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
