/*
 * View binding for GoodsApplyActivity in ButterKnife form. The constructor looks up each view by
 * id under the given root, casts it and stores it into the activity's field. For the eleven
 * clickable views it also keeps its own reference and installs a debouncing click listener that
 * forwards to the activity's onViewClicked. unbind reverses both steps, clearing the activity's
 * fields and detaching each listener. It may run only once, because it clears target and throws
 * when target is already null.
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
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class GoodsApplyActivity_ViewBinding<T extends GoodsApplyActivity> implements Unbinder {
    /**
     * The bound activity; it is non-null from construction until unbind, which uses null to detect
     * a second call.
     */
    protected T target;
    /**
     * The click-view fields hold the exact View objects that were given listeners. This lets
     * unbind detach them after the activity's own fields are already cleared.
     */
    private View tvCancelClickView;
    private View ivTypeClickView;
    private View ivAddClickView;
    private View tvChoiceClickView;
    private View tvDrawUserClickView;
    private View tvStartClickView;
    private View tvEndClickView;
    private View btnCancelClickView;
    private View btnOkClickView;
    private View tvUnVerifyClickView;
    private View tvVerifyClickView;

    /**
     * Every lookup is required: a view missing from source, or of another class, makes the lookup
     * throw and leaves construction unfinished. The quoted field and method names go into that
     * error text.
     */
    public GoodsApplyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; it is used for views that get no
        // click handler.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // Reused for each clickable view. Each view is found as a plain View first, so the same
        // object can be cast into the field, kept for unbind and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelClickView = view;
        // The debouncing listener drops a click that arrives while any DebouncingOnClickListener
        // is still waiting for its re-enable to be posted back to the main thread, so a quick
        // double tap calls onViewClicked once. All eleven clickable views share that one handler,
        // which must tell them apart by the id of v.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
        target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
        ivTypeClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        // Bound without a cast, so this field keeps the plain View type. It is the activity field
        // named view, not the local variable view used for the click views.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        // PullToRefreshListView comes from the pull-to-refresh library and is cast like any other
        // view.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        ivAddClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choice, "field 'tvChoice' and method 'onViewClicked'");
        target.tvChoice = Utils.castView(view, R.id.tv_choice, "field 'tvChoice'", TextView.class);
        tvChoiceClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_draw_user, "field 'tvDrawUser' and method 'onViewClicked'");
        target.tvDrawUser = Utils.castView(view, R.id.tv_draw_user, "field 'tvDrawUser'", TextView.class);
        tvDrawUserClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
        target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
        tvEndClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five check boxes are bound for reading only. No listener is set on them here, so
        // their changes never reach onViewClicked.
        target.cbVerify = Utils.findRequiredViewAsType(source, R.id.cb_verify, "field 'cbVerify'", CheckBox.class);
        target.cbVerifyUn = Utils.findRequiredViewAsType(source, R.id.cb_verify_un, "field 'cbVerifyUn'", CheckBox.class);
        target.cbGoods = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoods'", CheckBox.class);
        target.cbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'cbOther'", CheckBox.class);
        target.cbBorrow = Utils.findRequiredViewAsType(source, R.id.cb_borrow, "field 'cbBorrow'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDrawerLayout = Utils.findRequiredViewAsType(source, R.id.ll_drawer_layout, "field 'llDrawerLayout'", LinearLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // tvUnVerify and tvVerify are bound after the drawer fields but use the same onViewClicked
        // handler as the other click views.
        view = Utils.findRequiredView(source, R.id.tv_un_verify, "field 'tvUnVerify' and method 'onViewClicked'");
        target.tvUnVerify = Utils.castView(view, R.id.tv_un_verify, "field 'tvUnVerify'", TextView.class);
        tvUnVerifyClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
        target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
        tvVerifyClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup; if any earlier required lookup threw, this field and every field after the
        // failed lookup stay unset.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    /**
     * The activity's fields are nulled before the listeners are detached. The click-view fields
     * are this binder's own copies, so they stay usable for the detaching steps even though the
     * matching activity fields are already null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so callers must call it once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.etSearch = null;
        target.tvCancel = null;
        target.ivType = null;
        target.llLayout = null;
        target.view = null;
        target.listView = null;
        target.tvEmpty = null;
        target.ivAdd = null;
        target.tvChoice = null;
        target.tvDrawUser = null;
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
        target.tvUnVerify = null;
        target.tvVerify = null;
        target.llBottom = null;

        // Clearing the listener removes its reference to target, so a view that outlives the
        // activity no longer keeps the activity reachable.
        tvCancelClickView.setOnClickListener(null);
        tvCancelClickView = null;
        ivTypeClickView.setOnClickListener(null);
        ivTypeClickView = null;
        ivAddClickView.setOnClickListener(null);
        ivAddClickView = null;
        tvChoiceClickView.setOnClickListener(null);
        tvChoiceClickView = null;
        tvDrawUserClickView.setOnClickListener(null);
        tvDrawUserClickView = null;
        tvStartClickView.setOnClickListener(null);
        tvStartClickView = null;
        tvEndClickView.setOnClickListener(null);
        tvEndClickView = null;
        btnCancelClickView.setOnClickListener(null);
        btnCancelClickView = null;
        btnOkClickView.setOnClickListener(null);
        btnOkClickView = null;
        tvUnVerifyClickView.setOnClickListener(null);
        tvUnVerifyClickView = null;
        tvVerifyClickView.setOnClickListener(null);
        tvVerifyClickView = null;

        // Cleared last, which marks the binding as released for the check at the top.
        this.target = null;
    }
}
