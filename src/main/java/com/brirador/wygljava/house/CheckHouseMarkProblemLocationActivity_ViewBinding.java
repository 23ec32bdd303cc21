/*
 * Connects the activity's three annotated fields to their views. The constructor looks up each
 * view by id in the source and casts it to the expected type. unbind nulls the fields and drops
 * the target, so the binding can be cleared only once.
 */
package com.brirador.wygljava.house;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class CheckHouseMarkProblemLocationActivity_ViewBinding<T extends CheckHouseMarkProblemLocationActivity> implements Unbinder {
  protected T target;

  public CheckHouseMarkProblemLocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the field if the id is missing or has
    // the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.viewPager = null;
    target.tvPage = null;

    this.target = null;
  }
}
