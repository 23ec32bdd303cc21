/*
 * Binds problem entries into a list where each row shows a title and expandable content.
 * mSelectedPos holds the one open row. bindData restores each row's open or closed look from it,
 * and both the title bar and the detail button toggle it. Opening a row first calls
 * notifyItemChanged on the previously open position, so that row rebinds closed. The copy control
 * forwards the shown content text to the listener set through setListen.
 */
package com.hd.patrolsdk.modules.problem.view.adapter;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.model.problem.ProblemDB;
import com.hd.patrolsdk.modules.problem.interfaces.onItemClickInterface;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;

public class ProblemAdapter extends AbsGenericAdapter<ProblemDB, ViewDataBinding> {

    /**
     * -1 means no row is open; any other value is the position of the one open row.
     */
    private int mSelectedPos = -1;
    private onItemClickInterface listen;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_question_database_layout;
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected void onItemClick(GenericViewHolder<ProblemDB, ViewDataBinding> holder, ProblemDB data) {

    }

    @Override
    protected void bindData(final GenericViewHolder<ProblemDB, ViewDataBinding> holder, final ProblemDB data, final int position) {
        super.bindData(holder, data, position);
        final RelativeLayout llTitle = (RelativeLayout) holder.getView(R.id.rl_title);
        final TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        final RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rl_content);
        final Button detail = (Button) holder.getView(R.id.detail);
        final TextView copy = (TextView) holder.getView(R.id.copy);
        tvTitle.setText(data.getTitle());
        tvContent.setText(data.getContent());
        // Both branches set every flag, since the holder may be recycled from a row that was open.
        if (position == mSelectedPos) {
            detail.setSelected(true);
            llTitle.setSelected(true);
            rlContent.setVisibility(View.VISIBLE);
        } else {
            detail.setSelected(false);
            llTitle.setSelected(false);
            rlContent.setVisibility(View.GONE);
        }

        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing needs both selected state and visible content; if the two ever disagree,
                // the click is ignored.
                if (view.isSelected() && rlContent.getVisibility() == View.VISIBLE) {
                    view.setSelected(false);
                    detail.setSelected(false);
                    rlContent.setVisibility(View.GONE);
                    // Only the title-bar path switches single-line mode; bindData does not set it,
                    // so a recycled view keeps its last mode.
                    tvTitle.setSingleLine(true);
                    mSelectedPos = -1;
                } else if (!view.isSelected() && rlContent.getVisibility() == View.GONE) {
                    // Rebinds the previously open row so it sees a new mSelectedPos and renders
                    // closed. This row is opened directly, without a rebind.
                    notifyItemChanged(mSelectedPos);
                    view.setSelected(true);
                    detail.setSelected(true);
                    rlContent.setVisibility(View.VISIBLE);
                    tvTitle.setSingleLine(false);
                    mSelectedPos = position;

                }
            }
        });
        // Same toggle as the title bar, but it leaves the title's line mode unchanged.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected() && rlContent.getVisibility() == View.VISIBLE) {
                    v.setSelected(false);
                    llTitle.setSelected(false);
                    rlContent.setVisibility(View.GONE);
                    mSelectedPos = -1;
                } else if (!v.isSelected() && rlContent.getVisibility() == View.GONE) {
                    notifyItemChanged(mSelectedPos);
                    v.setSelected(true);
                    llTitle.setSelected(true);
                    rlContent.setVisibility(View.VISIBLE);
                    mSelectedPos = position;
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the view, which holds the content set during bind.
                String text = tvContent.getText().toString();
                if (listen != null)
                    listen.onCopyContent(text);
            }
        });
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }
}
