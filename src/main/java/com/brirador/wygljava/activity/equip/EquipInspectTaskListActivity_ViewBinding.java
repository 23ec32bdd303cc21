/*
 * Butter Knife binding for EquipInspectTaskListActivity. The constructor looks up six views in the
 * given root and writes them into the activity's fields. unbind() nulls those same fields and then
 * drops the target, so the two run in that order and once each.
 */
package com.brirador.wygljava.activity.equip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * Binds the title bar, the two filter toggles, the task list and the empty text of EquipInspectTaskListActivity.
 */
public class EquipInspectTaskListActivity_ViewBinding<T extends EquipInspectTaskListActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has another type, naming the
   * field in the message. Every layout used with this activity must therefore hold all six ids.
   */
  public EquipInspectTaskListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
    target.togTaskType = Utils.findRequiredViewAsType(source, R.id.tog_task_type, "field 'togTaskType'", CustomToggleButton.class);
    target.togTaskCycle = Utils.findRequiredViewAsType(source, R.id.tog_task_cycle, "field 'togTaskCycle'", CustomToggleButton.class);
    target.llTog = Utils.findRequiredViewAsType(source, R.id.ll_tog, "field 'llTog'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() lands here, because the first call left target null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.togTaskType = null;
    target.togTaskCycle = null;
    target.llTog = null;
    target.listView = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
