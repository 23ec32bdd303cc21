/*
 * Looks up three views of CacheManageActivity by id and assigns them to its fields, then sets
 * those fields back to null on unbind.
 */
package com.brirador.wygljava.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * Binds the title bar, the picture-cache row and the "all" text of CacheManageActivity.
 */
public class CacheManageActivity_ViewBinding<T extends CacheManageActivity> implements Unbinder {
  protected T target;

  public CacheManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.my_cache_title = Utils.findRequiredViewAsType(source, R.id.my_cache_title, "field 'my_cache_title'", HomeTitleBar.class);
    target.lylt_pic = Utils.findRequiredViewAsType(source, R.id.lylt_pic, "field 'lylt_pic'", LinearLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.my_cache_title = null;
    target.lylt_pic = null;
    target.tv_all = null;

    // Clearing target drops the reference to the activity and marks this binding as used.
    this.target = null;
  }
}
