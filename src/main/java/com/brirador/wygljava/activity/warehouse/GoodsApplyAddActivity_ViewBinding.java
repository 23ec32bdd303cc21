/*
 * Wires the views of the GoodsApplyAddActivity layout into its fields and routes clicks on six of
 * them to onViewClicked. The constructor looks up each view by ID through Utils, which fails if a
 * required view is missing or has the wrong type. It keeps the clickable views in fields so that
 * unbind can detach their listeners later. unbind nulls the activity's view fields and those
 * listeners, and a second call throws.
 */
package com.brirador.wygljava.activity.warehouse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

public class GoodsApplyAddActivity_ViewBinding<T extends GoodsApplyAddActivity> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these fields holds one clickable view only so that unbind can remove its listener.
   */
  private View view2131297576;

  private View view2131296618;

  private View view2131296909;

  private View view2131297806;

  private View view2131297205;

  private View view2131297082;

  public GoodsApplyAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title bar is only looked up and cast; it gets no click listener here.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    view = Utils.findRequiredView(source, R.id.tv_data, "field 'tvData' and method 'onViewClicked'");
    target.tvData = Utils.castView(view, R.id.tv_data, "field 'tvData'", TextView.class);
    view2131297576 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, so a double tap does not open a child screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same handler, which tells the views apart by switching on the
        // view's ID.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    view2131297205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    view2131297806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvMoney, llBill, etRemark and listView are bound without listeners, so they have nothing to
    // clear in unbind.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", FullSizeListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after destruction; any later use of
    // these fields in the activity would hit null.
    target.titleView = null;
    target.tvData = null;
    target.tvCategory = null;
    target.tvDepartment = null;
    target.tvVerify = null;
    target.tvMoney = null;
    target.llAdd = null;
    target.llScan = null;
    target.llBill = null;
    target.etRemark = null;
    target.listView = null;

    // Listeners are removed in a different order from the one they were set in; the order has no
    // effect because each view is independent.
    view2131297576.setOnClickListener(null);
    view2131297576 = null;
    view2131297205.setOnClickListener(null);
    view2131297205 = null;
    view2131297806.setOnClickListener(null);
    view2131297806 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;

    // Clearing target last marks the bindings as released for the check at the top of unbind.
    this.target = null;
  }
}
