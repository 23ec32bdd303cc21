/*
 * Binds the views of a SelectResponseUnitActivity, including a pull-to-refresh list, to its
 * fields, and sends clicks on the search text to onViewClicked. The search text view is not stored
 * on the target; it is kept here only so that unbind can remove its listener. unbind nulls the
 * fields and the listener and throws if it is called a second time.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

public class SelectResponseUnitActivity_ViewBinding<T extends SelectResponseUnitActivity> implements Unbinder {
  protected T target;

  private View tvSearchView;

  public SelectResponseUnitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    View view;
    // Looked up only for its click handler, which is why the message names a method and no field.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.tvEmpty = null;
    target.searchView = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
