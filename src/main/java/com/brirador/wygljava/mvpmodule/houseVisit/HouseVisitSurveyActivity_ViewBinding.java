/*
 * Fills the activity's view fields from the layout source and sends taps on the submit view to
 * onViewClicked. unbind clears the fields again and detaches the listener.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class HouseVisitSurveyActivity_ViewBinding<T extends HouseVisitSurveyActivity> implements Unbinder {
  protected T target;

  private View view2131234612;

  public HouseVisitSurveyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.lvSurveyTopic = Utils.findRequiredViewAsType(source, R.id.lv_survey_topic, "field 'lvSurveyTopic'", ListView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvMobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'tvMobilePhone'", TextView.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // The submit view is kept here so unbind can detach its click listener.
    view2131234612 = view;
    // ButterKnife's debouncing listener ignores taps that come in quick succession before it
    // forwards one to onViewClicked.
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
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.lvSurveyTopic = null;
    target.tvCustomerName = null;
    target.tvMobilePhone = null;
    target.tvHouseName = null;
    target.tvSubmit = null;

    // Removing the listener and the stored references keeps nothing here tied to the activity
    // after unbinding.
    view2131234612.setOnClickListener(null);
    view2131234612 = null;

    this.target = null;
  }
}
