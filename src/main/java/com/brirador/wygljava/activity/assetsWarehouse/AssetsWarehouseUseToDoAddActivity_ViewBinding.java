/*
 * Binds the form views of the use-to-do-add activity: the administration and leader rows, title
 * bar, title input, project and leader text views, list, add row and photo grid. Clicks on the
 * project text, the leader text and the add row all go to the activity's onViewClicked, which
 * tells them apart by view id. unbind nulls every bound field, detaches the three listeners and
 * may be called only once.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

public class AssetsWarehouseUseToDoAddActivity_ViewBinding<T extends AssetsWarehouseUseToDoAddActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held only so that unbind can remove their listeners.
   */
  private View inOutStoreProjectView;

  private View companyLeaderView;

  private View addView;

  public AssetsWarehouseUseToDoAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llAdministration = Utils.findRequiredViewAsType(source, R.id.ll_administration, "field 'llAdministration'", LinearLayout.class);
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", HomeTitleBar.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    View view;
    // Each clickable view is looked up once, cast into its field and then given a debouncing click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_in_out_store_project, "field 'tvInOutStoreProject' and method 'onViewClicked'");
    target.tvInOutStoreProject = Utils.castView(view, R.id.tv_in_out_store_project, "field 'tvInOutStoreProject'", TextView.class);
    inOutStoreProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company_leader, "field 'tvCompanyLeader' and method 'onViewClicked'");
    target.tvCompanyLeader = Utils.castView(view, R.id.tv_company_leader, "field 'tvCompanyLeader'", TextView.class);
    companyLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCompanyLeader = Utils.findRequiredViewAsType(source, R.id.ll_company_leader, "field 'llCompanyLeader'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", FullSizeListView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvPhotos = Utils.findRequiredViewAsType(source, R.id.gvPhotos, "field 'gvPhotos'", MediaTakerGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llAdministration = null;
    target.homeTitle = null;
    target.edtTitle = null;
    target.tvInOutStoreProject = null;
    target.tvCompanyLeader = null;
    target.llCompanyLeader = null;
    target.listView = null;
    target.llAdd = null;
    target.gvPhotos = null;

    // Removing the listeners drops their references to the activity held by the views.
    inOutStoreProjectView.setOnClickListener(null);
    inOutStoreProjectView = null;
    companyLeaderView.setOnClickListener(null);
    companyLeaderView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
