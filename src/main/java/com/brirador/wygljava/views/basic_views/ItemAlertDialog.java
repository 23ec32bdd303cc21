/*
 * Builder for a list dialog. addItem appends a label and its callback to two parallel lists, and
 * create turns the labels into AlertDialog items. The tapped index then picks the matching
 * callback.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目选择对话框
 */
public class ItemAlertDialog {

	public static class ItemBuilder {
		private final Context context;
		private String title;
		/**
		 * items and callbacks are index-aligned, and addItem is the only place that adds to them,
		 * always to both.
		 */
		private final List<String> items = new ArrayList<>();
		private final List<Callback> callbacks = new ArrayList<>();

		public interface Callback {
			void onItemClick(String item);
		}

		public ItemBuilder(Context context) {
			this.context = context;
		}

		public ItemBuilder addTitle(String title) {
			this.title = title;
			return this;
		}

		public ItemBuilder addItem(String item, Callback callback) {
			items.add(item);
			callbacks.add(callback);
			return this;
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public AlertDialog create() {
			// Labels are copied when create runs, so items added afterwards do not appear in a
			// dialog that is already built.
			final String[] arr = items.toArray(new String[0]);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setItems(arr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Callback callback = callbacks.get(which);
					// A null callback is allowed; tapping that item then only closes the dialog.
					if (callback != null) {
						callback.onItemClick(arr[which]);
					}
				}
			});
			return builder.create();
		}
	}
}
