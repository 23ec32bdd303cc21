/*
 * Binds item rows with minus and plus controls that set how many units of each item are chosen,
 * storing the count directly in each item's hasCheck field. The controls keep hasCheck between 0
 * and itemCountLeft, update the remaining and amount texts in place without notifying the adapter,
 * and then call the optional listener so the host can react. Items of type 1 show only their
 * description.
 */
package com.hd.patrolsdk.modules.passinfo.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.restful.model.releasepass.ItemInfo;

import java.util.List;

public class ItemListAdapter extends SingleAdapter<ItemInfo> {

    private Context mContext;
    private onItemClickInterface listen;

    public ItemListAdapter(Context context, int layoutResId, List<ItemInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(final int position, final ItemInfo item, final BaseViewHolder viewHolder) {
        final TextView tvName = viewHolder.getView(R.id.tv_name);
        final TextView tvWaitPass = viewHolder.getView(R.id.tv_wait_pass);
        TextView tvContent = viewHolder.getView(R.id.tv_content);
        final TextView tvSub = viewHolder.getView(R.id.tv_sub);
        final TextView tvAmount = viewHolder.getView(R.id.tv_amount);
        final TextView tvAdd = viewHolder.getView(R.id.tv_add);
        tvName.setText(item.itemName);
        tvWaitPass.setText(getWaitPassText(item));
        tvContent.setText(item.itemDesc);
        // Concatenating with "" turns the int into a String, so setText takes a CharSequence
        // rather than treating the number as a resource id.
        tvAmount.setText("" + item.hasCheck);
        // Type 1 hides the name, the remaining count and both stepper controls, leaving only the
        // description.
        if (item.itemType == 1) {
            tvName.setVisibility(View.GONE);
            tvWaitPass.setVisibility(View.GONE);
            tvSub.setVisibility(View.GONE);
            tvAmount.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvWaitPass.setVisibility(View.VISIBLE);
            tvSub.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind so they act on the item bound now, not on one from a
        // recycled row.
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 0. The listener is still called when the count did not change.
                if (item.hasCheck > 0) {
                    item.hasCheck--;
                }
                tvWaitPass.setText(getWaitPassText(item));
                tvAmount.setText("" + item.hasCheck);
                if (listen != null) {
                    listen.onItemAmoutChange();
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ceiling of itemCountLeft. Example: itemCountLeft 3 and hasCheck 3, a click
                // changes nothing, and the text stays "(剩余x0)".
                if (item.hasCheck < item.itemCountLeft) {
                    item.hasCheck++;
                }
                tvWaitPass.setText(getWaitPassText(item));
                tvAmount.setText("" + item.hasCheck);
                if (listen != null) {
                    listen.onItemAmoutChange();
                }
            }
        });
    }

    public String getWaitPassText(ItemInfo item) {
        // Remaining is itemCountLeft minus hasCheck. Example: 5 left with 2 chosen gives "(剩余x3)".
        int waitNum = item.itemCountLeft - item.hasCheck;
        return "(剩余x" + waitNum + ")";
    }


    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void onItemAmoutChange();
    }
}
