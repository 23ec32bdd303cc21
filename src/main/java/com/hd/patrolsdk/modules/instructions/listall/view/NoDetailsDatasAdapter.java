/*
 * Shows a single empty-state row. Binding that row loads the no-data image and message into the
 * layout and makes its container visible.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.MultiAdapter;

import java.util.List;

public class NoDetailsDatasAdapter extends MultiAdapter<Void> {

    public NoDetailsDatasAdapter(List<Void> datas) {
        super(datas);
    }

    @Override
    public int getItemCount() {
        // Fixed at one, whatever the datas list size, so the empty-state row appears even when
        // that list is empty.
        return 1;
    }

    @Override
    public int getItemLayoutId(Void data, int position) {
        return R.layout.instructions_type_one;
    }

    @Override
    public void convert(Void data, BaseViewHolder holder, int layoutId) {
        ViewGroup noData = holder.getView(R.id.instructions_no_data);
        ImageView iv_no_data = holder.getView(R.id.iv_no_data);
        iv_no_data.setImageResource(R.drawable.img_no_data);
        holder.setText(R.id.tv_no_data, R.string.instructions_noTask1);
        noData.setVisibility(View.VISIBLE);
    }
}
