/*
 * Binds the detail screen's title bar, tab indicator and pager fields to the views with those ids
 * in the given layout, failing if any is missing, and clears them again on unbind.
 */
package com.brirador.wygljava.house;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.ViewPagerIndicator;
import com.brirador.wygljava.R;

public class CheckHouseDetailActivity_ViewBinding<T extends CheckHouseDetailActivity> implements Unbinder {
  protected T target;

  public CheckHouseDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call throws here rather
    // than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.indicator = null;
    target.viewPager = null;

    this.target = null;
  }
}
