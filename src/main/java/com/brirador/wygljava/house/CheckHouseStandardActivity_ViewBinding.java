/*
 * Wires the views of a check-house standard screen into fields of the target activity and routes
 * clicks on two of those views to the target's onViewClicked. The constructor looks up each
 * required view by id in source, casts it to its widget type and assigns it to the target. unbind
 * reverses this by clearing the fields and click listeners. It must run only once after
 * construction, because the second call finds target null and throws.
 */
package com.brirador.wygljava.house;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class CheckHouseStandardActivity_ViewBinding<T extends CheckHouseStandardActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener; the add-problem view has no target field, so
     * this reference is the only way back to it.
     */
    private View viewTvProblemAttention;
    private View viewTvAddCheckProblem;

    public CheckHouseStandardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.tvProblemTarget = Utils.findRequiredViewAsType(source, R.id.tv_problem_target, "field 'tvProblemTarget'", XTextView.class);
        // Looked up once and then cast, because the same view backs both a field and a click
        // handler; the description names both for the error raised if the id is absent.
        View view = Utils.findRequiredView(source, R.id.tv_problem_attention, "field 'tvProblemAttention' and method 'onViewClicked'");
        target.tvProblemAttention = Utils.castView(view, R.id.tv_problem_attention, "field 'tvProblemAttention'", XTextView.class);
        viewTvProblemAttention = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the clicked view to
        // the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvProblemDescribe = Utils.findRequiredViewAsType(source, R.id.tv_problem_describe, "field 'tvProblemDescribe'", XTextView.class);
        target.tvProblemNature = Utils.findRequiredViewAsType(source, R.id.tv_problem_nature, "field 'tvProblemNature'", XTextView.class);
        target.tvProblemCode = Utils.findRequiredViewAsType(source, R.id.tv_problem_code, "field 'tvProblemCode'", XTextView.class);
        target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", XTextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewOnScrollView.class);
        // This view has only a click binding, so no target field is assigned.
        view = Utils.findRequiredView(source, R.id.tv_add_check_problem, "method 'onViewClicked'");
        viewTvAddCheckProblem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call stops here instead of
        // clearing already-cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.tvProblemTarget = null;
        target.tvProblemAttention = null;
        target.tvProblemDescribe = null;
        target.tvProblemNature = null;
        target.tvProblemCode = null;
        target.tvProblemType = null;
        target.listView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture target.
        viewTvProblemAttention.setOnClickListener(null);
        viewTvProblemAttention = null;
        viewTvAddCheckProblem.setOnClickListener(null);
        viewTvAddCheckProblem = null;

        this.target = null;
    }
}
