/*
 * Looks up the title bar, pull-to-refresh list, search box and empty text of a
 * CheckCommunityActivity by id and stores them in its fields. `unbind` nulls those fields again
 * and can run only once.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

/**
 * Binds the title, the community list, the search box and the empty text of CheckCommunityActivity.
 */
public class CheckCommunityActivity_ViewBinding<T extends CheckCommunityActivity> implements Unbinder {
  protected T target;

  public CheckCommunityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.listView = null;
    target.etSearch = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
