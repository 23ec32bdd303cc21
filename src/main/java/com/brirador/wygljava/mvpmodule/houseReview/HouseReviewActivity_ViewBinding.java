/*
 * Binds HouseReviewActivity's title and customer list fields to the views found in source by id,
 * failing at once if either view is missing or has another type. unbind clears them again.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class HouseReviewActivity_ViewBinding<T extends HouseReviewActivity> implements Unbinder {
  protected T target;

  public HouseReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.lvHouseCustomer = Utils.findRequiredViewAsType(source, R.id.lv_house_customer, "field 'lvHouseCustomer'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    // Nulling the fields drops the activity's references to its views after unbind.
    target.lvHouseCustomer = null;

    this.target = null;
  }
}
