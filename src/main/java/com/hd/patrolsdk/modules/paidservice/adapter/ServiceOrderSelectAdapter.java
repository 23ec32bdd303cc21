/*
 * Lists orders with a check toggle per row and keeps the checked orders in a HashSet. Membership
 * therefore depends on ErpMaterialInfo's equals and hashCode, and the set survives any change to
 * the data list. A click updates the set first, then reports select or unSelect to the listener.
 * unCheck lets the owner clear a mark without any callback.
 */
package com.hd.patrolsdk.modules.paidservice.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.paidservice.bean.ErpMaterialInfo;
import com.hd.patrolsdk.utils.time.TimeConstant;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceOrderSelectAdapter extends SingleAdapter<ErpMaterialInfo> {
    /**
     * May stay null; clicks then only update the check marks.
     */
    public MaterialOrderSelectListener mMaterialOrderSelectListener;
    /**
     * Keeps check state outside the rows, so state is not lost when views are recycled.
     */
    private final Set<ErpMaterialInfo> mSelectedItems = new HashSet<>();

    public ServiceOrderSelectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(int position, ErpMaterialInfo item, BaseViewHolder holder) {
        if (item == null) {
            return;
        }
        holder.setText(R.id.order_select_no, item.getBillNo());
        holder.setText(R.id.material_recipient, item.getApplyUserName());
        holder.setText(R.id.order_time, "下单时间：" + TimeUtils.timestamp2String(item.getSubmitDate(), TimeConstant.DATEFORMATER2));

        // The checked state is kept per item in the adapter and restored on every bind, so a
        // reused row shows the check mark of the item now bound to it.
        CheckedTextView select = (CheckedTextView) holder.getView(R.id.order_select_btn);
        select.setChecked(mSelectedItems.contains(item));
        // A new listener is attached on every bind, so a click always refers to the item now bound
        // to the row.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle comes first, so isChecked already reports the state after the click.
                select.toggle();
                if (select.isChecked()) {
                    mSelectedItems.add(item);
                } else {
                    mSelectedItems.remove(item);
                }
                if (mMaterialOrderSelectListener != null) {
                    if (select.isChecked()) {
                        mMaterialOrderSelectListener.select(item);
                    } else {
                        mMaterialOrderSelectListener.unSelect(item);
                    }
                }
            }
        });
    }

    /**
     * Clears the mark without calling the listener, then redraws all rows so the bound row shows
     * unchecked.
     */
    public void unCheck(ErpMaterialInfo item) {
        mSelectedItems.remove(item);
        notifyDataSetChanged();
    }

    public interface MaterialOrderSelectListener {
        void select(ErpMaterialInfo item);

        void unSelect(ErpMaterialInfo item);
    }
}
