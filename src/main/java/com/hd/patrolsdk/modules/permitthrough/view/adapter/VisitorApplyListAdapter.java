/*
 * Binds each visitor application to the item_visitor_apply_list layout through data binding,
 * passing the model in the visitorApplyModel variable. Tapping a row does nothing.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

import com.android.databinding.library.baseAdapters.BR;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.databinding.ItemVisitorApplyListBinding;
import com.hd.patrolsdk.modules.permitthrough.model.VisitorApply;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;

public class VisitorApplyListAdapter extends AbsGenericAdapter<VisitorApply, ItemVisitorApplyListBinding> {

    @Override
    protected int variableId() {
        // This id must match the variable declared in the item layout, or the model is not set on
        // the binding.
        return BR.visitorApplyModel;
    }

    @Override
    protected int layoutId(int position) {
        return R.layout.item_visitor_apply_list;
    }

    @Override
    protected void onItemClick(GenericViewHolder<VisitorApply, ItemVisitorApplyListBinding> viewHolder, VisitorApply visitorApply) {
    }

}
