/*
 * Binds the bill add/edit screen's views to fields of a ChargeAddOrEditBillActivity and wires its
 * input events to that activity. The constructor looks up each view in the source layout, assigns
 * it to the target, and routes the four checkboxes to the target's single onCheckedChanged and the
 * save button to onViewClicked. The views that carry listeners are also kept in this binding's own
 * fields, so unbind can later detach those listeners and drop every reference; unbind may run only
 * once per binding.
 */
package com.brirador.wygljava.activity.charge;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * The type parameter lets the same binding also serve subclasses of the activity while still
 * writing its fields directly.
 */
public class ChargeAddOrEditBillActivity_ViewBinding<T extends ChargeAddOrEditBillActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
     * that it has already run.
     */
    protected T target;

    /**
     * Views that received listeners are kept here, apart from the target's fields, because unbind
     * clears the target's fields first and still needs these to remove the listeners.
     */
    private View viewCbCompany;
    private View viewCbPersonal;
    private View viewCbShortMessage;
    private View viewCbEmail;
    private View viewBtnSave;

    /**
     * The required-view lookups throw if an id is missing from the layout or has the wrong type,
     * so a layout mismatch fails when the binding is built rather than on first use.
     */
    public ChargeAddOrEditBillActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
        target.etBillTitle = Utils.findRequiredViewAsType(source, R.id.et_bill_title, "field 'etBillTitle'", EditText.class);
        target.etTaxCode = Utils.findRequiredViewAsType(source, R.id.et_tax_code, "field 'etTaxCode'", EditText.class);
        // The view is fetched untyped first so that the same reference can be cast for the field,
        // given a listener, and stored for unbind.
        view = Utils.findRequiredView(source, R.id.cb_company, "field 'cbCompany' and method 'onCheckedChanged'");
        target.cbCompany = Utils.castView(view, R.id.cb_company, "field 'cbCompany'", CheckBox.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked){target.onCheckedChanged(buttonView,isChecked);}});
        viewCbCompany = view;
        view = Utils.findRequiredView(source, R.id.cb_personal, "field 'cbPersonal' and method 'onCheckedChanged'");
        target.cbPersonal = Utils.castView(view, R.id.cb_personal, "field 'cbPersonal'", CheckBox.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked){target.onCheckedChanged(buttonView,isChecked);}});
        viewCbPersonal = view;
        target.llTaxCode = Utils.findRequiredViewAsType(source, R.id.ll_tax_code, "field 'llTaxCode'", LinearLayout.class);
        target.cvBillInfo = Utils.findRequiredViewAsType(source, R.id.cv_bill_info, "field 'cvBillInfo'", CardView.class);
        target.cvPushMode = Utils.findRequiredViewAsType(source, R.id.cv_push_mode, "field 'cvPushMode'", CardView.class);
        view = Utils.findRequiredView(source, R.id.cb_short_message, "field 'cbShortMessage' and method 'onCheckedChanged'");
        target.cbShortMessage = Utils.castView(view, R.id.cb_short_message, "field 'cbShortMessage'", CheckBox.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked){target.onCheckedChanged(buttonView,isChecked);}});
        viewCbShortMessage = view;
        view = Utils.findRequiredView(source, R.id.cb_email, "field 'cbEmail' and method 'onCheckedChanged'");
        target.cbEmail = Utils.castView(view, R.id.cb_email, "field 'cbEmail'", CheckBox.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked){target.onCheckedChanged(buttonView,isChecked);}});
        viewCbEmail = view;
        target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        // The save button is not stored on the activity; only its click handler is bound, so it is
        // reachable solely through viewBtnSave.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        viewBtnSave = view;
        // The debouncing listener drops rapid repeated taps, so one burst of taps does not trigger
        // several saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding fails here, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.etBillTitle = null;
        target.etTaxCode = null;
        target.cbCompany = null;
        target.cbPersonal = null;
        target.llTaxCode = null;
        target.cvBillInfo = null;
        target.cvPushMode = null;
        target.cbShortMessage = null;
        target.cbEmail = null;
        target.tvPushMode = null;
        target.etPhoneNumber = null;
        ((CompoundButton) viewCbCompany).setOnCheckedChangeListener(null);
        viewCbCompany = null;
        ((CompoundButton) viewCbPersonal).setOnCheckedChangeListener(null);
        viewCbPersonal = null;
        ((CompoundButton) viewCbShortMessage).setOnCheckedChangeListener(null);
        viewCbShortMessage = null;
        ((CompoundButton) viewCbEmail).setOnCheckedChangeListener(null);
        viewCbEmail = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;

        this.target = null;
    }
}
