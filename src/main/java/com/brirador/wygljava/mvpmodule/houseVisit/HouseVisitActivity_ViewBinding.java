/*
 * Binds HouseVisitActivity to its layout. The constructor looks up required views by id, stores
 * them in the activity's fields, and routes clicks on the search box, cancel button and type icon
 * to onViewClicked. It also routes editor actions on the search box to onEditorAction. The views
 * that get listeners are kept so unbind can detach them. Unbind then clears the activity's fields,
 * and calling it a second time throws.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class HouseVisitActivity_ViewBinding<T extends HouseVisitActivity> implements Unbinder {
  /**
   * This field is set to null at the end of unbind, which lets the check at the start of unbind
   * reject a second call.
   */
  protected T target;

  private View searchContentView;

  private View searchCancelView;

  private View typeView;

  public HouseVisitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each lookup that also needs a listener.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.lvResident = Utils.findRequiredViewAsType(source, R.id.lv_resident, "field 'lvResident'", PullToRefreshListView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // The description names the field and both methods so that an error about a missing view says
    // what depended on it.
    view = Utils.findRequiredView(source, R.id.tv_search_content, "field 'tvSearchContent', method 'onViewClicked', and method 'onEditorAction'");
    target.tvSearchContent = Utils.castView(view, R.id.tv_search_content, "field 'tvSearchContent'", EditText.class);
    // The view is kept so unbind can remove both of its listeners.
    searchContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener(){
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns the activity's result directly, so that method decides whether the editor action
        // is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The type icon only gets a click listener and is not stored on the activity, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onViewClicked'");
    typeView = view;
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
    // Calling unbind twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.lvResident = null;
    target.filterSliderView = null;
    target.drawerLayout = null;
    target.tvSearchContent = null;
    target.tvSearchCancel = null;

    // Listeners are removed before the references are dropped, so these views can no longer call
    // into the unbound activity.
    searchContentView.setOnClickListener(null);
    ((TextView) searchContentView).setOnEditorActionListener(null);
    searchContentView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    typeView.setOnClickListener(null);
    typeView = null;

    this.target = null;
  }
}
