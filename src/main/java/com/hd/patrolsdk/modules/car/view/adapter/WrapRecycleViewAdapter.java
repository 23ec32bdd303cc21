/*
 * Shows past search keywords as clickable text, at most 20 of them, and passes the tapped keyword
 * to the listener set through setOnItemClickListener.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;

import java.util.List;

public class WrapRecycleViewAdapter extends SingleAdapter<String> {

    private onItemClickInterface listener;

    public WrapRecycleViewAdapter(List<String> data) {
        super(R.layout.item_history_search, data);
    }

    @Override
    public void convert(int position, final String item, BaseViewHolder helper) {
        TextView tv = (TextView) helper.getView(R.id.tv_history);
        tv.setText(item);
        // The listener is attached to the text view rather than the whole row, so only taps on the
        // text count.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdapterItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 20 however long the data is: 35 keywords show only the first 20,
        // while 5 show all 5.
        return Math.min(getData().size(), 20);
    }

    public void setOnItemClickListener(onItemClickInterface listener) {
        this.listener = listener;
    }

    public interface onItemClickInterface{
        void onAdapterItemClick(String keyWord);
    }
}
