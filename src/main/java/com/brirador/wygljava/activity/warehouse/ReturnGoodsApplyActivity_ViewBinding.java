/*
 * Connects the views of ReturnGoodsApplyActivity's layout to that activity's fields and sends
 * clicks from ten of them to target.onViewClicked. The constructor finds each view by id under
 * source, casts it to the field's type and assigns it. For each clickable view it also keeps a
 * private reference so the listener can be removed later. unbind() then nulls every target field,
 * detaches those listeners and drops the target. It may run only once, because a second call finds
 * target already null and throws.
 */
package com.brirador.wygljava.activity.warehouse;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

/**
 * The type parameter lets the same binding serve ReturnGoodsApplyActivity and any subclass, since
 * every field access goes through T.
 */
public class ReturnGoodsApplyActivity_ViewBinding<T extends ReturnGoodsApplyActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind(). A null value is the signal that
     * the bindings were already released.
     */
    protected T target;

    /**
     * Private copies of the views that received click listeners. unbind() nulls the target's
     * fields first, so these copies are what it uses afterwards to detach the listeners.
     */
    private View tvCancelView;
    private View ivTypeView;
    private View ivAddView;
    private View tvUnVerifyView;
    private View tvVerifyView;
    private View tvDrawUserView;
    private View tvStartView;
    private View tvEndView;
    private View btnCancelView;
    private View btnOkView;

    /**
     * source is the root searched for every id. Utils.findRequiredView fails with the quoted
     * description when an id is absent, so a layout lacking any of these views makes construction
     * fail instead of leaving a field null.
     */
    public ReturnGoodsApplyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        View view;
        // Each clickable view follows the same steps: look it up once, cast it to the field type,
        // keep it for unbind, then attach a DebouncingOnClickListener that collapses rapid repeat
        // clicks into one dispatch.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so that the single onViewClicked method can
                // tell which of the ten views fired by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
        target.ivType = Utils.castView(view,R.id.iv_type, "field 'ivType'", ImageView.class);
        ivTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        // The field named view is bound as a plain View with no cast, so any widget type with this
        // id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        ivAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_un_verify, "field 'tvUnVerify' and method 'onViewClicked'");
        target.tvUnVerify = Utils.castView(view,R.id.tv_un_verify, "field 'tvUnVerify'", TextView.class);
        tvUnVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
        target.tvVerify = Utils.castView(view,R.id.tv_verify, "field 'tvVerify'", TextView.class);
        tvVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_draw_user, "field 'tvDrawUser' and method 'onViewClicked'");
        target.tvDrawUser = Utils.castView(view,R.id.tv_draw_user, "field 'tvDrawUser'", TextView.class);
        tvDrawUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
        target.llLayout1 = Utils.findRequiredViewAsType(source, R.id.ll_layout1, "field 'llLayout1'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
        target.tvStart = Utils.castView(view,R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
        target.tvEnd = Utils.castView(view,R.id.tv_end, "field 'tvEnd'", TextView.class);
        tvEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The five check boxes are bound without listeners, so this class only assigns their
        // fields and attaches nothing to them.
        target.cbVerify = Utils.findRequiredViewAsType(source, R.id.cb_verify, "field 'cbVerify'", CheckBox.class);
        target.cbVerifyUn = Utils.findRequiredViewAsType(source, R.id.cb_verify_un, "field 'cbVerifyUn'", CheckBox.class);
        target.cbGoods = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoods'", CheckBox.class);
        target.cbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'cbOther'", CheckBox.class);
        target.cbBorrow = Utils.findRequiredViewAsType(source, R.id.cb_borrow, "field 'cbBorrow'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view,R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view,R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llDrawerLayout = Utils.findRequiredViewAsType(source, R.id.ll_drawer_layout, "field 'llDrawerLayout'", LinearLayout.class);
        // The drawer and its inner layout are bound last. Lookup order does not matter, because
        // each call searches source independently.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }
    @Override
    public void unbind() {
        T target = this.target;
        // The guard makes a second unbind() fail immediately rather than run on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling all 28 target fields lets the view tree be released even if the activity object
        // itself outlives it.
        target.titleView = null;
        target.etSearch = null;
        target.tvCancel = null;
        target.ivType = null;
        target.llLayout = null;
        target.view = null;
        target.listView = null;
        target.tvEmpty = null;
        target.ivAdd = null;
        target.tvUnVerify = null;
        target.tvVerify = null;
        target.llBottom = null;
        target.tvUser = null;
        target.tvDrawUser = null;
        target.tvChoice = null;
        target.llLayout1 = null;
        target.tvTime = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.cbVerify = null;
        target.cbVerifyUn = null;
        target.cbGoods = null;
        target.cbOther = null;
        target.cbBorrow = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.llDrawerLayout = null;
        target.drawerLayout = null;

        // Listeners are removed through the private copies, because the matching target fields
        // were nulled just above.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        ivTypeView.setOnClickListener(null);
        ivTypeView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
        tvUnVerifyView.setOnClickListener(null);
        tvUnVerifyView = null;
        tvVerifyView.setOnClickListener(null);
        tvVerifyView = null;
        tvDrawUserView.setOnClickListener(null);
        tvDrawUserView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        tvEndView.setOnClickListener(null);
        tvEndView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        // Clearing target last arms the guard for any later unbind() call.
        this.target = null;
    }
}
