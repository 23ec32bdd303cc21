/*
 * A single-choice list of transfer targets, where each row shows a name and a check icon on the
 * chosen row. The chosen index is kept in mCurChoosePosition. convert reads it, and each row's
 * click handler writes it and reports the newly chosen response to the registered
 * ItemOnClickListener.
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.restful.model.app.TransferTaskListResponse;

import java.util.List;

public class TaskShiftAdapter extends BaseQuickAdapter<TransferTaskListResponse, BaseViewHolder> {

    /**
     * -1 means nothing is chosen, so at first no row shows the check icon.
     */
    private int mCurChoosePosition = -1;
    private ItemOnClickListener itemOnClickListener;

    public TaskShiftAdapter(int layoutResId, List<TransferTaskListResponse> data) {
        super(layoutResId, data);
    }

    public interface ItemOnClickListener{
        void onItemOnClickListener(TransferTaskListResponse targetUser);
    }

    public void setItemOnClickListener(ItemOnClickListener onItemClickListener) {
        itemOnClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferTaskListResponse taskListResponse) {
        // This is a data index with header views excluded. The click handler below captures it, so
        // it holds the position at bind time.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        RelativeLayout rlChoose = helper.getView(R.id.rlChoose);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView ivChoose = helper.getView(R.id.ivChoose);

        tvName.setText(taskListResponse.getName());

        // The icon's visibility is read from mCurChoosePosition only during convert, so a changed
        // choice appears once the rows are bound again.
        if (mCurChoosePosition == position) {
            ivChoose.setVisibility(View.VISIBLE);
        } else {
            ivChoose.setVisibility(View.GONE);
        }

        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already chosen does nothing, so the listener fires only when the
                // choice changes. With no listener set, the choice is still recorded.
                if (mCurChoosePosition == position) {
                    return;
                } else {
                    TaskShiftAdapter.this.mCurChoosePosition = position;
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onItemOnClickListener(taskListResponse);
                    }
                }

            }
        });
    }
}
