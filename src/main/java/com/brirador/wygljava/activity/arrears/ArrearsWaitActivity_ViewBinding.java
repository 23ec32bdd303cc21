/*
 * Connects ArrearsWaitActivity's view fields to views found in the given source view and sends
 * clicks on the search box, cancel button, back area and iv_type to its onViewClicked.
 * search_content and search_cancel are both stored in a field and given a listener, while
 * lnlTopBack and iv_type only get a listener. Each clickable view is also kept in a private field
 * so unbind can detach its listener, after which target is null and further unbind calls throw.
 */
package com.brirador.wygljava.activity.arrears;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class ArrearsWaitActivity_ViewBinding<T extends ArrearsWaitActivity> implements Unbinder {
  protected T target;

  /**
   * Private references to the clickable views, kept only so unbind can remove their listeners.
   */
  private View view2131233635;

  private View view2131233640;

  private View view2131232615;

  private View view2131232201;

  public ArrearsWaitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txvTopTitle = Utils.findRequiredViewAsType(source, R.id.txvTopTitle, "field 'txvTopTitle'", TextView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rvArrearsWait = Utils.findRequiredViewAsType(source, R.id.rv_arrears_wait, "field 'rvArrearsWait'", PullToRefreshListView.class);
    // One lookup serves both the field and the listener; castView then checks the view is an
    // EditText before it is stored.
    view = Utils.findRequiredView(source, R.id.search_content, "field 'searchContent' and method 'onViewClicked'");
    target.searchContent = Utils.castView(view, R.id.search_content, "field 'searchContent'", EditText.class);
    view2131233640 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, then hands the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view2131233635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnlTopBack, "method 'onViewClicked'");
    view2131232615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onViewClicked'");
    view2131232201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvTopTitle = null;
    target.filterSliderView = null;
    target.drawerLayout = null;
    target.rvArrearsWait = null;
    target.searchContent = null;
    target.searchCancel = null;
    target.emptyTxt = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view2131233640.setOnClickListener(null);
    view2131233640 = null;
    view2131233635.setOnClickListener(null);
    view2131233635 = null;
    view2131232615.setOnClickListener(null);
    view2131232615 = null;
    view2131232201.setOnClickListener(null);
    view2131232201 = null;

    this.target = null;
  }
}
