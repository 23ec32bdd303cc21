/*
 * Binds nbTitlePage, llConfirm and tvAll from the inflated layout onto the select-goods activity
 * and sends clicks on ll_confirm and iv_back to its onViewClicked. unbind clears those fields and
 * detaches both listeners, and it can run only once.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;

public class AssetsWarehouseSelectGoodsMainActivity_ViewBinding<T extends AssetsWarehouseSelectGoodsMainActivity> implements Unbinder {
  protected T target;

  /**
   * Click sources are held only so that unbind can remove their listeners.
   */
  private View llConfirmView;

  private View ivBackView;

  public AssetsWarehouseSelectGoodsMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.nbTitlePage = Utils.findRequiredViewAsType(source, R.id.nb_title_page, "field 'nbTitlePage'", NavigationBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_confirm, "field 'llConfirm' and method 'onViewClicked'");
    target.llConfirm = Utils.castView(view, R.id.ll_confirm, "field 'llConfirm'", LinearLayout.class);
    llConfirmView = view;
    // The debouncing listener ignores a click that follows too closely on the previous one, so a
    // quick double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    // iv_back is bound only for its click and sets no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nbTitlePage = null;
    target.llConfirm = null;
    target.tvAll = null;

    llConfirmView.setOnClickListener(null);
    llConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
