/*
 * Lists house owners by display name and phone. Row taps are forwarded to an optional listener
 * along with the row's layout position.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;

import java.util.List;

public class SelectCommerAdapter extends SingleAdapter<HouseOwner> {

    private OnItemClickListener mOnItemClickListener;

    public SelectCommerAdapter(int layoutId, List<HouseOwner> datas) {
        super(layoutId, datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void convert(int position, HouseOwner item, BaseViewHolder holder) {
        // The click handler is attached only if a listener was set before binding. A listener set
        // later applies only to rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, so it reflects the row's
                    // current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        holder.setText(R.id.name, item.getShowName());
        holder.setText(R.id.phone, item.getShowPhone());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
