/*
 * Binds ChargeBillListActivity's title bar and bill list fields from a source view, and clears
 * them on unbind. The constructor fails at once if either id is missing or has the wrong view
 * type.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeBillListActivity_ViewBinding<T extends ChargeBillListActivity> implements Unbinder {
  protected T target;

  public ChargeBillListActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    target.lvBillInfo = Utils.findRequiredViewAsType(source, R.id.lv_bill_info, "field 'lvBillInfo'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.lvBillInfo = null;
    this.target = null;
  }
}
