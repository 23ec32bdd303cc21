/*
 * Looks up the fragment's seven view fields by ID in the inflated layout and clears them again.
 * The constructor fills each field with the type it declares and fails if a view is missing.
 * unbind sets the same fields to null and drops the target.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class MoneyCountFragment_ViewBinding<T extends MoneyCountFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    public MoneyCountFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvMoneyCount = Utils.findRequiredViewAsType(source, R.id.rv_money_count, "field 'rvMoneyCount'", PullToRefreshListView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
        target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields is what lets the fragment's delayed refresh task see that the view
        // is gone.
        target.rvMoneyCount = null;
        target.ivType = null;
        target.drawerLayout = null;
        target.filterSliderView = null;
        target.searchContent = null;
        target.emptyTxt = null;
        target.searchCancel = null;

        // Dropping the target marks the binding as cleared for the check above.
        this.target = null;
    }
}
