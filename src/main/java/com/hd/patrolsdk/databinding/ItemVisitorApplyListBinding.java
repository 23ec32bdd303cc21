/*
 * Data-binding base for a visitor-application row, exposing one bindable VisitorApply model.
 */
package com.hd.patrolsdk.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.hd.patrolsdk.modules.permitthrough.model.VisitorApply;

/**
 * Binding for the item_visitor_apply_list layout; the subclass maps the visitor onto its views.
 */
public abstract class ItemVisitorApplyListBinding extends ViewDataBinding {

  @Bindable
  protected VisitorApply mVisitorApplyModel;

  protected ItemVisitorApplyListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVisitorApplyModel(VisitorApply visitorApplyModel);

  /**
   * Returns null before any model has been set.
   */
  public VisitorApply getVisitorApplyModel() {
    return mVisitorApplyModel;
  }
}
