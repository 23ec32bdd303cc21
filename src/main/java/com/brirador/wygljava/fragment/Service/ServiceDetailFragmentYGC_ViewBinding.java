/*
 * Connects the return-visit result section of ServiceDetailFragmentYGC to its layout. The
 * constructor finds each required view in the source view and assigns it to the matching field of
 * the target fragment. unbind sets every one of those fields back to null and then drops its own
 * target reference. The binding must therefore be built after the layout is inflated and unbound
 * at most once. Each lookup throws, naming the field, when the id is missing or the view has
 * another type.
 */
package com.brirador.wygljava.fragment.Service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

/**
 * Binds the return-visit result section (status, the four service checks, satisfaction and the
 * customer's words) of ServiceDetailFragmentYGC; the rest of its views are looked up in initView.
 */
public class ServiceDetailFragmentYGC_ViewBinding<T extends ServiceDetailFragmentYGC> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null target is how a second unbind is detected.
   */
  protected T target;

  /**
   * The source must be the inflated view that holds every id below; the quoted string only names
   * the field in failure messages.
   */
  public ServiceDetailFragmentYGC_ViewBinding(T target, View source) {
    this.target = target;

    // The three container layouts of the result section.
    target.llBackResultYgc = Utils.findRequiredViewAsType(source, R.id.ll_back_result_ygc, "field 'llBackResultYgc'", LinearLayout.class);
    target.llBackResultInput = Utils.findRequiredViewAsType(source, R.id.ll_back_result_input, "field 'llBackResultInput'", LinearLayout.class);
    target.llBackResultCheck = Utils.findRequiredViewAsType(source, R.id.ll_back_result_check, "field 'llBackResultCheck'", LinearLayout.class);
    // Six radio groups: visit status, the four yes/no service checks and satisfaction.
    target.rgCheckStatus = Utils.findRequiredViewAsType(source, R.id.rg_check_status, "field 'rgCheckStatus'", RadioGroup.class);
    target.rgResponse = Utils.findRequiredViewAsType(source, R.id.rg_response, "field 'rgResponse'", RadioGroup.class);
    target.rgInDoor = Utils.findRequiredViewAsType(source, R.id.rg_in_door, "field 'rgInDoor'", RadioGroup.class);
    target.rgOnTimeRepair = Utils.findRequiredViewAsType(source, R.id.rg_on_time_repair, "field 'rgOnTimeRepair'", RadioGroup.class);
    target.rgClear = Utils.findRequiredViewAsType(source, R.id.rg_clear, "field 'rgClear'", RadioGroup.class);
    target.rgCheckResult = Utils.findRequiredViewAsType(source, R.id.rg_check_result, "field 'rgCheckResult'", RadioGroup.class);
    // The three visit status choices.
    target.rbCheckStatusSuccess = Utils.findRequiredViewAsType(source, R.id.rb_check_status_success, "field 'rbCheckStatusSuccess'", RadioButton.class);
    target.rbCheckStatusFailed = Utils.findRequiredViewAsType(source, R.id.rb_check_status_failed, "field 'rbCheckStatusFailed'", RadioButton.class);
    target.rbCheckStatusNot = Utils.findRequiredViewAsType(source, R.id.rb_check_status_not, "field 'rbCheckStatusNot'", RadioButton.class);
    // Yes/no pairs for the four service checks, in the same order as their groups.
    target.rbResponseTrue = Utils.findRequiredViewAsType(source, R.id.rb_response_true, "field 'rbResponseTrue'", RadioButton.class);
    target.rbResponseFalse = Utils.findRequiredViewAsType(source, R.id.rb_response_false, "field 'rbResponseFalse'", RadioButton.class);
    target.rbInDoorTrue = Utils.findRequiredViewAsType(source, R.id.rb_in_door_true, "field 'rbInDoorTrue'", RadioButton.class);
    target.rbInDoorFalse = Utils.findRequiredViewAsType(source, R.id.rb_in_door_false, "field 'rbInDoorFalse'", RadioButton.class);
    target.rbOnTimeRepairTrue = Utils.findRequiredViewAsType(source, R.id.rb_on_time_repair_true, "field 'rbOnTimeRepairTrue'", RadioButton.class);
    target.rbOnTimeRepairFalse = Utils.findRequiredViewAsType(source, R.id.rb_on_time_repair_false, "field 'rbOnTimeRepairFalse'", RadioButton.class);
    target.rbClearTrue = Utils.findRequiredViewAsType(source, R.id.rb_clear_true, "field 'rbClearTrue'", RadioButton.class);
    target.rbClearFalse = Utils.findRequiredViewAsType(source, R.id.rb_clear_false, "field 'rbClearFalse'", RadioButton.class);
    // The five satisfaction levels, from very satisfied to very dissatisfied.
    target.rbCheckResultVerySatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_very_satisfied, "field 'rbCheckResultVerySatisfied'", RadioButton.class);
    target.rbCheckResultSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_satisfied, "field 'rbCheckResultSatisfied'", RadioButton.class);
    target.rbCheckResultGeneral = Utils.findRequiredViewAsType(source, R.id.rb_check_result_general, "field 'rbCheckResultGeneral'", RadioButton.class);
    target.rbCheckResultNotSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_not_satisfied, "field 'rbCheckResultNotSatisfied'", RadioButton.class);
    target.rbCheckResultVeryNotSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_very_not_satisfied, "field 'rbCheckResultVeryNotSatisfied'", RadioButton.class);
    // Free text for the customer's own words.
    target.etCheckResult = Utils.findRequiredViewAsType(source, R.id.et_check_result, "field 'etCheckResult'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the clearing below work on the same reference.
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field keeps the fragment from holding the old view tree after unbind.
    target.llBackResultYgc = null;
    target.llBackResultInput = null;
    target.llBackResultCheck = null;
    target.rgCheckStatus = null;
    target.rgResponse = null;
    target.rgInDoor = null;
    target.rgOnTimeRepair = null;
    target.rgClear = null;
    target.rgCheckResult = null;
    target.rbCheckStatusSuccess = null;
    target.rbCheckStatusFailed = null;
    target.rbCheckStatusNot = null;
    target.rbResponseTrue = null;
    target.rbResponseFalse = null;
    target.rbInDoorTrue = null;
    target.rbInDoorFalse = null;
    target.rbOnTimeRepairTrue = null;
    target.rbOnTimeRepairFalse = null;
    target.rbClearTrue = null;
    target.rbClearFalse = null;
    target.rbCheckResultVerySatisfied = null;
    target.rbCheckResultSatisfied = null;
    target.rbCheckResultGeneral = null;
    target.rbCheckResultNotSatisfied = null;
    target.rbCheckResultVeryNotSatisfied = null;
    target.etCheckResult = null;

    // Marks this binding as used up, so any later unbind call fails.
    this.target = null;
  }
}
