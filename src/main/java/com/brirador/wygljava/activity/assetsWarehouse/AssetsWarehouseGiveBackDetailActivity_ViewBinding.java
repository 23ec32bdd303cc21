package com.brirador.wygljava.activity.assetsWarehouse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * Binds this activity's ButterKnife-injected view fields from the inflated layout. Field names and
 * IDs must match the layout exactly.
 */
public class AssetsWarehouseGiveBackDetailActivity_ViewBinding<T extends AssetsWarehouseGiveBackDetailActivity> implements Unbinder {
    protected T target;

    public AssetsWarehouseGiveBackDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
        // different type, so a layout change fails at bind time instead of later.
        target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", HomeTitleBar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", FullSizeListView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", Button.class);
        target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind may be called only once; a second call throws because the target reference has
        // already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the binding no longer holds the views after unbind.
        target.homeTitle = null;
        target.scrollView = null;
        target.listView = null;
        target.llMore = null;
        target.btnUpdate = null;
        target.llOperate = null;

        this.target = null;
    }
}
