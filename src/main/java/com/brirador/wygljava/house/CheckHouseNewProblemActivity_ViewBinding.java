/*
 * Connects the new-problem screen's views to fields of the target activity and routes clicks from
 * six views to the target's single onViewClicked method. The constructor looks up each view by id
 * under the source view and casts it into its field. For each clickable view it also keeps the
 * view in a private field and attaches a debouncing listener. unbind undoes this: it nulls every
 * target field, removes each listener through the kept views, then drops the target, so only the
 * first unbind on an instance succeeds.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

public class CheckHouseNewProblemActivity_ViewBinding<T extends CheckHouseNewProblemActivity> implements Unbinder {
  /**
   * The object whose fields are filled in; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Holds the tv_mark_location view so unbind can remove its click listener; each of the next five
   * view fields does the same for one other clickable view.
   */
  private View view2131296632;

  private View view2131297588;

  private View view2131297586;

  private View view2131297583;

  private View view2131296851;

  private View view2131296683;

  /**
   * source is the root searched for every id; the quoted strings name the field or method in the
   * error the lookup raises when a required id is absent.
   */
  public CheckHouseNewProblemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // titleView and photoPicker only need a typed lookup, since no click handling is attached to
    // them.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.photoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'photoPicker'", MediaTakerGridView.class);
    // The untyped lookup comes first so that one reference can be cast into the field and also
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_mark_location, "field 'tvMarkLocation' and method 'onViewClicked'");
    target.tvMarkLocation = Utils.castView(view, R.id.tv_mark_location, "field 'tvMarkLocation'", XTextView.class);
    view2131296632 = view;
    // A debouncing listener ignores a repeated click until the main thread has moved on, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls the same onViewClicked with the clicked view, so the target
        // has to tell them apart from that argument.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_part, "field 'tvProblemPart' and method 'onViewClicked'");
    target.tvProblemPart = Utils.castView(view, R.id.tv_problem_part, "field 'tvProblemPart'", XTextView.class);
    view2131297588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_target, "field 'tvProblemTarget' and method 'onViewClicked'");
    target.tvProblemTarget = Utils.castView(view, R.id.tv_problem_target, "field 'tvProblemTarget'", XTextView.class);
    view2131297586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_attention, "field 'tvProblemAttention' and method 'onViewClicked'");
    target.tvProblemAttention = Utils.castView(view, R.id.tv_problem_attention, "field 'tvProblemAttention'", XTextView.class);
    view2131297583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These six views are bound without listeners, so clicks on them never reach onViewClicked.
    target.tvProblemNature = Utils.findRequiredViewAsType(source, R.id.tv_problem_nature, "field 'tvProblemNature'", XTextView.class);
    target.tvProblemCode = Utils.findRequiredViewAsType(source, R.id.tv_problem_code, "field 'tvProblemCode'", XTextView.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", XTextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvCheckUser = Utils.findRequiredViewAsType(source, R.id.tv_check_user, "field 'tvCheckUser'", XTextView.class);
    target.tvMatterSource = Utils.findRequiredViewAsType(source, R.id.tv_matter_source, "field 'tvMatterSource'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_response_department, "field 'tvResponseDepartment' and method 'onViewClicked'");
    target.tvResponseDepartment = Utils.castView(view, R.id.tv_response_department, "field 'tvResponseDepartment'", XTextView.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gvPhotoWall = Utils.findRequiredViewAsType(source, R.id.gv_photo_wall, "field 'gvPhotoWall'", GridView.class);
    // tv_submit gets a listener but no target field; view2131296683 is the only reference kept to
    // it, and unbind needs it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local once; if it is already null, this is a repeated unbind and it
    // fails with IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the target from holding views after unbind.
    target.titleView = null;
    target.photoPicker = null;
    target.tvMarkLocation = null;
    target.tvProblemPart = null;
    target.tvProblemTarget = null;
    target.tvProblemAttention = null;
    target.tvProblemNature = null;
    target.tvProblemCode = null;
    target.tvProblemType = null;
    target.etDescription = null;
    target.tvCheckUser = null;
    target.tvMatterSource = null;
    target.tvResponseDepartment = null;
    target.gvPhotoWall = null;

    // Listener removal goes through the kept view fields rather than the target fields, which are
    // already null at this point.
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131297588.setOnClickListener(null);
    view2131297588 = null;
    view2131297586.setOnClickListener(null);
    view2131297586 = null;
    view2131297583.setOnClickListener(null);
    view2131297583 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
