/*
 * Connects nine fields of ReturnGoodsApplyAddActivity to views looked up under source, and routes
 * clicks on tv_data and ll_bill to onViewClicked. unbind() nulls those fields, removes both
 * listeners and drops the target, so a second call throws.
 */
package com.brirador.wygljava.activity.warehouse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

public class ReturnGoodsApplyAddActivity_ViewBinding<T extends ReturnGoodsApplyAddActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind() can detach the two click listeners after the target's fields are nulled.
     */
    private View tvDataView;
    private View llBillView;

    public ReturnGoodsApplyAddActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_data, "field 'tvData' and method 'onViewClicked'");
        target.tvData = Utils.castView(view,R.id.tv_data, "field 'tvData'", TextView.class);
        tvDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInOut = Utils.findRequiredViewAsType(source, R.id.tv_in_out, "field 'tvInOut'", TextView.class);
        // tvTotalMoney is found through the tv_money id in the activity layout. List rows look up
        // the same id only within their own row views.
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvTotalMoney'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", FullSizeListView.class);
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_bill, "field 'llBill' and method 'onViewClicked'");
        target.llBill = Utils.castView(view,R.id.ll_bill, "field 'llBill'", LinearLayout.class);
        llBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    }
    @Override
    public void unbind() {
        T target = this.target;
        // Fails on a second call, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleView = null;
        target.tvData = null;
        target.tvInOut = null;
        target.tvTotalMoney = null;
        target.listView = null;
        target.llAdd = null;
        target.llScan = null;
        target.llBill = null;
        target.etRemark = null;

        // Both listeners are removed through the private copies, because the target's fields were
        // nulled above.
        tvDataView.setOnClickListener(null);
        tvDataView = null;
        llBillView.setOnClickListener(null);
        llBillView = null;
        this.target = null;
    }
}
