/*
 * Shows a loading HUD dialog for a Weex activity when script asks for one, and hides it when
 * asked. Each activity gets a DialogManager in a static map, holding every dialog created for it
 * and a show count, so nested show/hide pairs display one dialog. Hide requests are posted with a
 * 250 ms delay, then decrement the count, and all dialogs are dismissed once it reaches zero.
 */
package com.brirador.wygljava.weex.module;

import android.content.DialogInterface;
import android.os.Handler;

import com.brirador.wygljava.R;
import com.brirador.wygljava.weex.core.WeexBaseActivity;
import com.taobao.weex.annotation.JSMethod;

import info.qualetro.simplehud.SimpleHUDDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXLoadExtendModule extends WXBaseModule {

	/**
	 * Entries stay in this map until dismissAllDialog is called with removeManager true.
	 */
	private static Map<WeexBaseActivity, DialogManager> mapDialog = new HashMap<>();
	private SimpleHUDDialog dialog;

	public static DialogManager getDialogManager(WeexBaseActivity activity) {
		DialogManager manager;
		if (mapDialog.containsKey(activity)) {
			manager = mapDialog.get(activity);
		} else {
			manager = new DialogManager();
			mapDialog.put(activity, manager);
		}
		return manager;
	}

	private Handler handler = new Handler();

	@JSMethod(uiThread=false)
	public void showloadWindow() {
		final WeexBaseActivity activity = getActivity();
		// Each call replaces this field with a new dialog; earlier ones stay reachable only
		// through the manager's list.
		dialog = SimpleHUDDialog.createDialog(activity);
		dialog.setMessage("加载中,请稍候...");
		dialog.setImage(activity, R.drawable.simplehud_spinner);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling dismisses every dialog for the activity and resets the count, so
				// later hides only repeat dismissal on an empty list.
				dismissAllDialog(activity, false);
			}
		});
		showDialogByCount(activity);
	}

	@JSMethod(uiThread=false)
	public void hideloadWindow() {
		final WeexBaseActivity activity = getActivity();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideDialogByCount(activity);
			}
		}, 250);
	}

	private synchronized void showDialogByCount(WeexBaseActivity activity) {
		DialogManager dialogManager = getDialogManager(activity);
		dialogManager.lstDialog.add(dialog);
		// Example: two shows give count 0→1 (dialog shown) then 1→2 (second dialog only listed);
		// two hides give 1, then 0, dismissing both.
		if (dialogManager.showingCount <= 0 && dialog != null && activity != null
				&& !activity.isFinishing()) {
			dialog.show();
		}
		dialogManager.showingCount++;
	}

	private synchronized void hideDialogByCount(WeexBaseActivity activity) {
		DialogManager dialogManager = getDialogManager(activity);
		dialogManager.showingCount--;
		if (dialogManager.showingCount <= 0) {
			dismissAllDialog(activity, false);
		}
	}

	public synchronized void dismissAllDialog(WeexBaseActivity activity, boolean removeManager) {
		DialogManager dialogManager = getDialogManager(activity);
		for (SimpleHUDDialog dialog : dialogManager.lstDialog) {
			if (dialog != null && activity != null && !activity.isFinishing()) {
				dialog.dismiss();
			}
		}
		// Resetting here lets the next show start again from zero.
		dialogManager.lstDialog.clear();
		dialogManager.showingCount = 0;
		if (removeManager) {
			mapDialog.remove(activity);
		}
	}

	private static class DialogManager {
		private List<SimpleHUDDialog> lstDialog = new ArrayList<>();
		private int showingCount = 0;
	}

}
