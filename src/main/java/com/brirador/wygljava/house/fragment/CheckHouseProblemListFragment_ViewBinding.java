/*
 * Binds the fragment's four view fields from the inflated layout and wires the add-problem view's
 * click, through a debouncing listener, to onViewClicked. unbind undoes this by clearing the
 * fields and the listener, and it may run only once.
 */
package com.brirador.wygljava.house.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;

public class CheckHouseProblemListFragment_ViewBinding<T extends CheckHouseProblemListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tvAddCheckProblemView;

  public CheckHouseProblemListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_check_problem, "field 'tvAddCheckProblem' and method 'onViewClicked'");
    target.tvAddCheckProblem = Utils.castView(view, R.id.tv_add_check_problem, "field 'tvAddCheckProblem'", TextView.class);
    tvAddCheckProblemView = view;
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
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationBar = null;
    target.listView = null;
    target.tvEmpty = null;
    target.tvAddCheckProblem = null;

    tvAddCheckProblemView.setOnClickListener(null);
    tvAddCheckProblemView = null;

    this.target = null;
  }
}
