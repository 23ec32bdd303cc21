/*
 * Connects the fragment's seven view fields to the inflated layout and later disconnects them. The
 * constructor looks up each view by its id and assigns it to the matching field on target. unbind
 * sets those fields and target to null, so the binding can be released only once.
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

public class WaitCountPlanFragment_ViewBinding<T extends WaitCountPlanFragment> implements Unbinder {
  protected T target;

  public WaitCountPlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has another type, and the quoted
    // field name appears in the error message.
    target.rvWaitCount = Utils.findRequiredViewAsType(source, R.id.rv_wait_count, "field 'rvWaitCount'", PullToRefreshListView.class);
    target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWaitCount = null;
    target.emptyTxt = null;
    target.searchContent = null;
    target.searchCancel = null;
    target.ivType = null;
    target.filterSliderView = null;
    target.drawerLayout = null;

    this.target = null;
  }
}
