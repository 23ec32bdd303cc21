/*
 * Connects the views of AssetsWarehouseCheckActivity's layout to its fields and routes clicks on
 * three of them to target.onViewClicked. The constructor looks up each view by id in the source
 * view and casts it to the field's type. It keeps the three clickable views so unbind can detach
 * their listeners. unbind then clears every bound field, the listeners and the target reference,
 * and may only be called once.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class AssetsWarehouseCheckActivity_ViewBinding<T extends AssetsWarehouseCheckActivity> implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind call sees null and throws.
   */
  protected T target;

  private View view2131232618;

  private View view2131232575;

  private View view2131232194;

  /**
   * In ButterKnife's Utils, a required view that is missing or of the wrong type throws, and the
   * quoted description names the field or method in that error message.
   */
  public AssetsWarehouseCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnlSave, "field 'lnlSave' and method 'onViewClicked'");
    target.lnlSave = Utils.castView(view, R.id.lnlSave, "field 'lnlSave'", LinearLayout.class);
    view2131232575 = view;
    // DebouncingOnClickListener ignores further clicks after one is handled until the next frame,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    view2131232194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageRight = Utils.findRequiredViewAsType(source, R.id.common_topbar_right_btn_xz, "field 'tvPageRight'", TextView.class);
    // The back button has no field; it is held only in view2131232618 so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.lnlTopLeftBack, "method 'onViewClicked'");
    view2131232618 = view;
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
    // Guards against a second unbind, since the fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTab = null;
    target.vpPager = null;
    target.ivType = null;
    target.filterSliderView = null;
    target.drawerLayout = null;
    target.searchContent = null;
    target.searchCancel = null;
    target.lnlSave = null;
    target.ivScan = null;
    target.tvPageRight = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference
    // target.
    view2131232575.setOnClickListener(null);
    view2131232575 = null;
    view2131232194.setOnClickListener(null);
    view2131232194 = null;
    view2131232618.setOnClickListener(null);
    view2131232618 = null;

    this.target = null;
  }
}
