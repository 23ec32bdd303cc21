/*
 * Renders tab rows. The chosen tab gets larger dark text and no arrow; other tabs get smaller gray
 * text and a visible arrow. Rows whose label is one of three placeholder prompts are disabled, so
 * tapping them fires nothing. Every other row reports its position and Tab to the listener.
 */
package com.hd.patrolsdk.modules.problem.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.problem.model.Tab;

import java.util.List;

public class TabAdapter extends SingleAdapter<Tab> {

    private Context mContext;
    private onItemClickInterface listen;

    public TabAdapter(Context context, int layoutId, List<Tab> datas) {
        super(layoutId, datas);
        mContext = context;
    }

    @Override
    public void convert(final int position, final Tab tab, BaseViewHolder holder) {
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        ImageView ivNext = (ImageView) holder.getView(R.id.ivNext);
        // Both branches set visibility, size and color, since the holder may be recycled from a
        // row in the other state.
        if (tab.isChoice) {
            ivNext.setVisibility(View.GONE);
            if (tab.name != null)
                tvName.setText(tab.name);
            // setTextSize(int) is in scaled pixels; 16 versus 15 is the chosen/unchosen
            // difference.
            tvName.setTextSize(16);
            // With no Context, the color is not set and the recycled view keeps its previous
            // color.
            if (mContext != null)
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));

        } else {
            ivNext.setVisibility(View.VISIBLE);
            if (tab.name != null)
                tvName.setText(tab.name);
            tvName.setTextSize(15);
            if (mContext != null)
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_FF999999));
        }

        // The placeholders are matched by exact text, so any change to those strings must be made
        // here too.
        if ("请选择来源".equals(tab.name)) {
            holder.itemView.setEnabled(false);
        } else if ("请选择分类".equals(tab.name)) {
            holder.itemView.setEnabled(false);
        } else if ("请选择问题".equals(tab.name)) {
            holder.itemView.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
        }

        // A disabled row does not perform clicks, so this fires only for enabled tabs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listen != null) {
                    listen.onTabItemClick(position, tab);
                }
            }
        });
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    /**
     * Gives both the row position and the Tab so the receiver can act on where in the tab row the
     * tap landed.
     */
    public interface onItemClickInterface {
        void onTabItemClick(int pos, Tab tab);
    }
}
