/*
 * Connects LCHospitalAuthenticationActivity's view fields and its click handler to a layout. The
 * constructor looks up each required view in source and stores it in the target's field. Clicks on
 * the login button and the two agreement rows go to onViewClicked through debouncing listeners.
 * unbind later clears those fields and listeners, and it can run only once.
 */
package com.brirador.wygljava.activity.hospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class LCHospitalAuthenticationActivity_ViewBinding<T extends LCHospitalAuthenticationActivity> implements Unbinder {
	protected T target;
	/**
	 * Clickable views are kept here so that unbind can detach their listeners.
	 */
	private View authLoginView;
	private View llAgreePublicInfoView;
	private View llAgreePersonalInfoView;

	public LCHospitalAuthenticationActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails with an error naming the field if the id is absent or the
		// view has another type.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
		target.ivAgreePublicInfo = Utils.findRequiredViewAsType(source, R.id.iv_agree_public_info, "field 'ivAgreePublicInfo'", ImageView.class);
		target.ivAgreePersonalInfo = Utils.findRequiredViewAsType(source, R.id.iv_agree_personal_info, "field 'ivAgreePersonalInfo'", ImageView.class);
		// The login view is both a field and a click source, so it is found once and then cast,
		// and its description names both uses.
		View view = Utils.findRequiredView(source, R.id.tv_auth_login, "field 'tvAuthLogin' and method 'onViewClicked'");
		target.tvAuthLogin = Utils.castView(view, R.id.tv_auth_login, "field 'tvAuthLogin'", TextView.class);
		authLoginView = view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
		// on login sends one request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.ll_agree_public_info, "method 'onViewClicked'");
		llAgreePublicInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_agree_personal_info, "method 'onViewClicked'");
		llAgreePersonalInfoView = view;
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
		// target doubles as the bound flag: null means unbind has already run, so a second call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.tvDescription = null;
		target.ivAgreePublicInfo = null;
		target.ivAgreePersonalInfo = null;
		target.tvAuthLogin = null;
		target.llWrapper = null;

		// Listeners are removed so that the views no longer hold the anonymous listeners, which
		// reference the activity.
		authLoginView.setOnClickListener(null);
		authLoginView = null;
		llAgreePublicInfoView.setOnClickListener(null);
		llAgreePublicInfoView = null;
		llAgreePersonalInfoView.setOnClickListener(null);
		llAgreePersonalInfoView = null;

		this.target = null;
	}
}
