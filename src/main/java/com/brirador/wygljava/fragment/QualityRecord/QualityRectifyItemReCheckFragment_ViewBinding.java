/*
 * Binds the fragment's three views and later clears them. The constructor looks up each required
 * view by id in the inflated layout and casts it to its type; ButterKnife throws if a view is
 * missing or has the wrong type. unbind sets those fields to null and forgets the target.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

public class QualityRectifyItemReCheckFragment_ViewBinding<T extends QualityRectifyItemReCheckFragment> implements Unbinder {
  /**
   * Set to null by unbind; the state check below uses it to reject a second unbind.
   */
  protected T target;

  public QualityRectifyItemReCheckFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.txvReviewIsPass = Utils.findRequiredViewAsType(source, R.id.txvReviewIsPass, "field 'txvReviewIsPass'", TextView.class);
    target.txvReviewResult = Utils.findRequiredViewAsType(source, R.id.txvReviewResult, "field 'txvReviewResult'", TextView.class);
    target.reviewGridPhotoView = Utils.findRequiredViewAsType(source, R.id.review_grid_photo_view, "field 'reviewGridPhotoView'", MediaTakerGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvReviewIsPass = null;
    target.txvReviewResult = null;
    target.reviewGridPhotoView = null;

    this.target = null;
  }
}
