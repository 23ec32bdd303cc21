/*
 * Binds the title_view view into CheckHouseProblemActivity's titleView field and clears it on
 * unbind.
 */
package com.brirador.wygljava.house;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class CheckHouseProblemActivity_ViewBinding<T extends CheckHouseProblemActivity> implements Unbinder {
  protected T target;

  public CheckHouseProblemActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null only at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;

    this.target = null;
  }
}
