/*
 * Lists reject reasons with a single-choice check mark. mSelectedPos holds the chosen row, and
 * convert draws btn_ac_yes on that row and btn_ac_no on every other. A row tap toggles or moves
 * the selection, updates the tapped row's icon directly and reports the result to the listener set
 * through setListen. Clearing a selection reports RejectReasonResponse.Data.getDefaultData()
 * rather than the row's own item.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.check.interfaces.onItemClickInterface;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

/**
 * 驳回理由adapter
 */
public class SingleSeletedAdapter extends SingleAdapter<RejectReasonResponse.Data> {
    private Context context;
    private RecyclerView recyclerView;
    private onItemClickInterface listen;
    /**
     * Layout position of the chosen reason, or -1 for none. It is kept in the adapter rather than
     * in the rows so that convert can redraw recycled rows correctly.
     */
    private int mSelectedPos = -1;


    public SingleSeletedAdapter(Context context, int layoutId, List<RejectReasonResponse.Data> datas) {
        super(layoutId, datas);
        this.context = context;
    }

    /**
     * The click handling below uses recyclerView to redraw the previously chosen row when it is on screen.
     */
    public SingleSeletedAdapter(RecyclerView recyclerView, int layoutId, List<RejectReasonResponse.Data> datas) {
        super(layoutId, datas);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            context = recyclerView.getContext();
        }
    }

    @Override
    public void convert(int position, final RejectReasonResponse.Data selectedEntity, BaseViewHolder holder) {
        final ImageView ivSelect = holder.getView(R.id.iv_select);
        final TextView tvSelect = holder.getView(R.id.tv_select);

        tvSelect.setText(selectedEntity.reasonName);
        // Both branches set the icon, so a recycled view never keeps the mark of the row it showed
        // before.
        if (mSelectedPos == position) {
            holder.setImageResource(R.id.iv_select, R.drawable.btn_ac_yes);
        } else {
            holder.setImageResource(R.id.iv_select, R.drawable.btn_ac_no);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the chosen row again clears it: with mSelectedPos 2, tapping row 2 sets
                // it back to -1.
                if (mSelectedPos == position) {
                    ivSelect.setImageResource(R.drawable.btn_ac_no);
                    mSelectedPos = -1;
                    if (listen != null) {
                        listen.onItemSeleted(position, RejectReasonResponse.Data.getDefaultData());
                    }
                } else if (mSelectedPos != -1) {
                    // Moving the selection: if the old row's holder is laid out, its icon is reset
                    // in place. Otherwise notifyItemChanged makes convert redraw it on its next
                    // bind. Without a RecyclerView, the notify path is always taken.
                    BaseViewHolder holder1 = recyclerView == null ? null
                            : (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(mSelectedPos);
                    if (holder1 != null) {
                        ((ImageView) holder1.getView(R.id.iv_select)).setImageResource(R.drawable.btn_ac_no);
                    } else {
                        notifyItemChanged(mSelectedPos);
                    }
                    mSelectedPos = position;
                    ivSelect.setImageResource(R.drawable.btn_ac_yes);
                    if (listen != null) {
                        listen.onItemSeleted(position, selectedEntity);
                    }
                } else if (mSelectedPos == -1) {
                    // First selection, so there is no old row to clear.
                    mSelectedPos = position;
                    ivSelect.setImageResource(R.drawable.btn_ac_yes);
                    if (listen != null) {
                        listen.onItemSeleted(position, selectedEntity);
                    }
                }

            }
        });

    }


    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }
}
