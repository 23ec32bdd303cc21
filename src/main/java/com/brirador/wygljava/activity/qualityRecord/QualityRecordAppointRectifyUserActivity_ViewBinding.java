/*
 * Connects the activity's view fields and its two button handlers to the inflated layout, then
 * detaches them in unbind. Both buttons route to the same onViewClicked, which tells them apart by
 * view id.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class QualityRecordAppointRectifyUserActivity_ViewBinding<T extends QualityRecordAppointRectifyUserActivity> implements Unbinder {
	protected T target;

	private View tvSpecifyAllView;
	private View tvSpecifyCheckedView;

	public QualityRecordAppointRectifyUserActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each required lookup throws, naming the quoted field, if the id is missing from the
		// layout or the view has another type.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
		target.cbSpecifyCount = Utils.findRequiredViewAsType(source, R.id.cb_specify_count, "field 'cbSpecifyCount'", CheckBox.class);
		target.tvSpecifyCount = Utils.findRequiredViewAsType(source, R.id.tv_specify_count, "field 'tvSpecifyCount'", TextView.class);

		View view;
		view = Utils.findRequiredView(source, R.id.tv_specify_all, "method 'onViewClicked'");
		tvSpecifyAllView = view;
		// ButterKnife's debouncing listener ignores a second click that arrives before the first
		// has been handled, so a double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_specify_checked, "method 'onViewClicked'");
		tvSpecifyCheckedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws, because the first one set target to null. Listeners are removed
		// and all view references are dropped so none stay attached to the activity.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.listView = null;
		target.cbSpecifyCount = null;
		target.tvSpecifyCount = null;


		tvSpecifyAllView.setOnClickListener(null);
		tvSpecifyAllView = null;
		tvSpecifyCheckedView.setOnClickListener(null);
		tvSpecifyCheckedView = null;

		this.target = null;
	}
}
