/*
 * Builds and rebinds the rows of an editable list form, one call per row, from a
 * ListTitleEditText45dpObject that supplies the title, detail text, flags and an itemType. The row
 * is either inflated fresh or taken from the caller's itemViews list, and then shared parts are
 * set: arrow, background, dividers and title. After that, a branch for itemType 1 to 11 lays the
 * row out as one of four kinds: a read-only clickable row, a read-only inert row, an inline text
 * field, or a separator. Editable rows write typed text straight back into the object's detail
 * field. Clickable rows end editing on every row in itemViews, hide the soft keyboard and report
 * to the CreatListItemViewForEditListener given at construction.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.domain.ListTitleEditText45dpObject;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

public class CreateListItemForEditView {

	/**
	 * Kept for Utils.dp2px, which turns the dp sizes used below into pixels for this context.
	 */
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Shared by every row's handlers: editable rows ask it to show the keyboard, and clickable
	 * rows ask it to hide the keyboard.
	 */
	private InputMethodManager inputManager;

	/**
	 * Called only from the click handlers of itemType 1, 3, 4 and 8; other types never reach it.
	 */
	private CreatListItemViewForEditListener onItemClickListener;

	/**
	 * Receives the position that was passed to creatItemView and the item's getItemType(), so one
	 * callback can serve rows of several kinds.
	 */
	public interface CreatListItemViewForEditListener {
		void onItemClick(int position, int itemtype);
	}

	/**
	 * Looks up the inflater and input method services once, so each later creatItemView call
	 * reuses them.
	 */
	public CreateListItemForEditView(Context context,
			CreatListItemViewForEditListener onItemClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Returns the configured row view. When isNewView is false, position must be a valid index
	 * into itemViews. The handlers read itemViews when a tap happens, not when the row is bound,
	 * so rows added to the list later are still covered. The method does not add the view to
	 * itemViews; that is left to the caller.
	 */
	public View creatItemView(final List<View> itemViews,
			final ListTitleEditText45dpObject viewDetailObject,
			boolean isNewView, final int position) {
		View view;

		// 创建新的item
		if (isNewView) {
			view = inflater.inflate(R.layout.basic_list_item_title_edittext_extend, null);
		} else {
			// 通过itemViews更新
			view = itemViews.get(position);
		}

		// A row taken from itemViews keeps the listeners, padding, layout rules, filters and
		// height that earlier calls gave it, and each branch below overwrites only what it sets.
		// For example, the 64 dp left padding from types 6, 8 and 11 and the 14 dp height from
		// type 7 are not reset by the other types.
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_lay);
		TextView titleView = (TextView) view.findViewById(R.id.list_item_title);

		final TextView detailView = (TextView) view.findViewById(R.id.list_item_detail_text);

		final EditText list_item_detail_edit = (EditText) view.findViewById(R.id.list_item_detail_edit);

		final ImageButton list_item_clear = (ImageButton) view.findViewById(R.id.list_item_clear);
		ImageButton arrowButton = (ImageButton) view.findViewById(R.id.list_item_arrow);
		View middleSplit = view.findViewById(R.id.list_item_middle_split);
		// isSplitLeftMargin picks the divider below: -1 shows only middleSplit, 0 shows only
		// list_item_last_split, and any other value hides both. list_item_last_split is also the
		// view passed to showSoftInput by the editable rows.
		final View list_item_last_split = view.findViewById(R.id.list_item_last_split);

		// 是否显示箭头
		if (viewDetailObject.isShowArrow) {
			arrowButton.setVisibility(View.VISIBLE);
		} else {
			arrowButton.setVisibility(View.GONE);
		}
		// 是否选中ITEM
		if (viewDetailObject.isSelcted) {
			// Every itemType from 1 to 11 sets its own background further down, so this selection
			// colour stays visible only for rows whose itemType falls outside that range.
			layout.setBackgroundResource(R.color.drop_down_check_bg);
		} else {
			layout.setBackgroundResource(R.drawable.all_click_with_bg_selector);
		}

		// split
		if (viewDetailObject.isSplitLeftMargin == -1) {
			// split_12dp Margin
			middleSplit.setVisibility(View.VISIBLE);
			list_item_last_split.setVisibility(View.GONE);
		} else if (viewDetailObject.isSplitLeftMargin == 0) {
			// 没有Margin
			middleSplit.setVisibility(View.GONE);
			list_item_last_split.setVisibility(View.VISIBLE);
		} else {
			middleSplit.setVisibility(View.GONE);
			list_item_last_split.setVisibility(View.GONE);
		}

		titleView.setText(viewDetailObject.getTitle());

		// 根据itemType设置值
		if (viewDetailObject.itemType == 1) {

			// Read-only row with a callback. The edit field and clear button are hidden, and the
			// detail text sits to the right of the title, pinned to the parent's right edge with
			// 14 dp margins on both sides.
			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(layoutParams);

			layout.setBackgroundResource(R.drawable.all_click_with_bg_selector);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Before reporting the tap, drops focus from the edit field of every row in
					// itemViews and hides every clear button, so no row is left looking mid-edit.
					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_detail_edit).clearFocus();
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}
					// Uses the tapped row's window token, which is enough to close the keyboard
					// whichever field opened it.
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// 回调
					onItemClickListener.onItemClick(position, viewDetailObject.getItemType());
				}
			});

		} else if (viewDetailObject.itemType == 2) {

			// Inline edit row. A non-empty getDetailDetail() is shown as a side label; when it is
			// empty the label is INVISIBLE, which unlike GONE still takes up its layout space.
			String detailDetail = viewDetailObject.getDetailDetail();
			if (detailDetail.length() > 0) {
				detailView.setVisibility(View.VISIBLE);
				detailView.setText(detailDetail);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
						.getLayoutParams();
				layoutParams.rightMargin = Utils.dp2px(context, 14);
				detailView.setLayoutParams(layoutParams);
			} else {
				detailView.setVisibility(View.INVISIBLE);
				detailView.setText("");
			}

			list_item_detail_edit.setVisibility(View.VISIBLE);
			// The field is filled before this call's TextWatcher is added below, so on a newly
			// inflated row the initial text does not go through that watcher.
			list_item_detail_edit.setText("" + viewDetailObject.getDetail());

			// An editInputType of 1 gives a decimal number keyboard (for example "12.5"); any
			// other value gives plain text.
			if (viewDetailObject.getEditInputType() == 1) {
				list_item_detail_edit.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else {
				list_item_detail_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			}

			layout.setBackgroundResource(R.color.bg_common_item_color);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap anywhere on the row puts focus in the field and moves the caret to the
					// end, so "abc" gets selection 3. The clear button is shown only when there is
					// text, and then the keyboard is requested.
					String eTtext = "" + list_item_detail_edit.getText();
					list_item_detail_edit.requestFocus();

					if (eTtext.length() != 0) {
						list_item_detail_edit.setSelection(list_item_detail_edit.getText()
								.length());
						list_item_clear.setVisibility(View.VISIBLE);
					} else {
						list_item_clear.setVisibility(View.GONE);
					}

					inputManager.showSoftInput(list_item_last_split, 1);

				}
			});

			// On ACTION_DOWN, every row's clear button is hidden first and then this row's button
			// is shown again if its field has text. Returning false lets the EditText go on with
			// its own touch handling.
			list_item_detail_edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						for (int i = 0; i < itemViews.size(); i++) {
							itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
						}

						String eTtext = "" + list_item_detail_edit.getText();
						list_item_detail_edit.requestFocus();

						if (eTtext.length() != 0) {
							list_item_detail_edit.setSelection(list_item_detail_edit.getText()
									.length());
							list_item_clear.setVisibility(View.VISIBLE);
						} else {
							list_item_clear.setVisibility(View.GONE);
						}

						inputManager.showSoftInput(list_item_last_split, 1);

					}

					return false;
				}
			});

			// The first two callbacks toggle the clear button on empty versus non-empty text.
			// afterTextChanged copies the final text into viewDetailObject.detail, which keeps the
			// data object in step with what the user types.
			list_item_detail_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void afterTextChanged(Editable s) {
					viewDetailObject.detail = "" + s;
				}

			});

			// Empties both the field and the model. setText("") also fires afterTextChanged, which
			// writes the same empty string.
			list_item_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list_item_detail_edit.setText("");
					viewDetailObject.detail = "";

				}
			});

		} else if (viewDetailObject.itemType == 3) {

			// Configured the same way as type 1: a read-only detail on the right, and a tap that
			// ends editing everywhere, hides the keyboard and fires the callback.
			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(layoutParams);

			layout.setBackgroundResource(R.drawable.all_click_with_bg_selector);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_detail_edit).clearFocus();
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}

					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// 回调
					onItemClickListener.onItemClick(position, viewDetailObject.getItemType());
				}
			});

		} else if (viewDetailObject.itemType == 4) {

			// Read-only row with the detail placed below the title across the full width. An
			// anchor of 0 clears the RIGHT_OF and LEFT_OF rules, ALIGN_PARENT_LEFT starts it at
			// the left edge, and multi-line text with 10 dp bottom padding lets long text wrap.
			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			layoutParams.addRule(RelativeLayout.LEFT_OF, 0);// 避免android:layout_toLeftOf设置无效
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			detailView.setLayoutParams(layoutParams);
			detailView.setGravity(Gravity.LEFT);
			detailView.setSingleLine(false);
			detailView.setPadding(0, 0, 0, Utils.dp2px(context, 10));

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			// These rules go onto the same params object changed above, so RIGHT_OF stays
			// cleared and ALIGN_PARENT_RIGHT is added alongside BELOW and ALIGN_PARENT_LEFT.
			RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			detailParams.addRule(RelativeLayout.RIGHT_OF, 0);
			detailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			detailParams.rightMargin = Utils.dp2px(context, 14);
			detailParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(detailParams);

			// Tapping behaves as in type 1: focus cleared everywhere, keyboard hidden, callback
			// fired.
			layout.setBackgroundResource(R.drawable.all_click_with_bg_selector);

			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_detail_edit).clearFocus();
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}

					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// 回调
					onItemClickListener.onItemClick(position, viewDetailObject.getItemType());
				}
			});

		} else if (viewDetailObject.itemType == 5) {

			// Multi-line inline edit row. The side label follows the same getDetailDetail() rule
			// as type 2.
			String detailDetail = viewDetailObject.getDetailDetail();
			if (detailDetail.length() > 0) {
				detailView.setVisibility(View.VISIBLE);
				detailView.setText(detailDetail);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
						.getLayoutParams();
				layoutParams.rightMargin = Utils.dp2px(context, 14);
				detailView.setLayoutParams(layoutParams);
			} else {
				detailView.setVisibility(View.INVISIBLE);
				detailView.setText("");
			}

			// The field moves below the title and left of the clear button, spans the width with
			// text anchored top-left, takes at most 100 characters (a 101st is rejected by the
			// LengthFilter) and shows up to 3 lines.
			RelativeLayout.LayoutParams list_item_detail_edit_Params = (RelativeLayout.LayoutParams) list_item_detail_edit
					.getLayoutParams();
			list_item_detail_edit_Params.addRule(RelativeLayout.BELOW,
					R.id.list_item_title);
			list_item_detail_edit_Params.addRule(RelativeLayout.LEFT_OF,
					R.id.list_item_clear);
			list_item_detail_edit_Params
					.addRule(RelativeLayout.RIGHT_OF, 0);// 避免android:layout_toLeftOf设置无效
			list_item_detail_edit_Params.rightMargin = Utils.dp2px(context, 14);
			list_item_detail_edit_Params.leftMargin = Utils.dp2px(context, 14);
			list_item_detail_edit_Params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			list_item_detail_edit_Params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			list_item_detail_edit.setLayoutParams(list_item_detail_edit_Params);
			list_item_detail_edit.setGravity(Gravity.LEFT | Gravity.TOP);
			list_item_detail_edit.setPadding(0, 0, 0, Utils.dp2px(context, 10));
			list_item_detail_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			list_item_detail_edit.setMaxLines(3);

			// Only an editInputType of 1 changes the input type here; any other value keeps the
			// type the field already has from its layout or from an earlier binding.
			if (viewDetailObject.getEditInputType() == 1) {
				list_item_detail_edit.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}

			// The clear button becomes a 16 dp square aligned to the parent's right with a 12 dp
			// right margin and sits 4 dp below the title, next to the multi-line field.
			RelativeLayout.LayoutParams list_item_clear_Params = (RelativeLayout.LayoutParams) list_item_clear
					.getLayoutParams();
			list_item_clear_Params.addRule(RelativeLayout.BELOW, R.id.list_item_title);
			list_item_clear_Params.addRule(RelativeLayout.LEFT_OF,
					R.id.list_item_detail_text);
			list_item_clear_Params.addRule(RelativeLayout.RIGHT_OF, 0);
			list_item_clear_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			list_item_clear_Params.rightMargin = Utils.dp2px(context, 12);
			list_item_clear_Params.topMargin = Utils.dp2px(context, 4);
			list_item_clear_Params.width = Utils.dp2px(context, 16);
			list_item_clear_Params.height = Utils.dp2px(context, 16);
			list_item_clear.setLayoutParams(list_item_clear_Params);

			// The text is set after the layout changes and before this call's watcher is added, so
			// on a newly inflated row the initial fill does not touch the model.
			list_item_detail_edit.setVisibility(View.VISIBLE);
			list_item_detail_edit.setText("" + viewDetailObject.getDetail());
			layout.setBackgroundResource(R.color.bg_common_item_color);

			// Unlike type 2, a row tap first hides the clear buttons of every row and then focuses
			// this field in the same way.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}

					String eTtext = "" + list_item_detail_edit.getText();
					list_item_detail_edit.requestFocus();

					if (eTtext.length() != 0) {
						list_item_detail_edit.setSelection(list_item_detail_edit.getText()
								.length());
						list_item_clear.setVisibility(View.VISIBLE);
					} else {
						list_item_clear.setVisibility(View.GONE);
					}

					inputManager.showSoftInput(list_item_last_split, 1);
				}
			});

			// Same touch handling as type 2: other rows' clear buttons are hidden, and returning
			// false leaves normal EditText handling in place.
			list_item_detail_edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						for (int i = 0; i < itemViews.size(); i++) {
							itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
						}

						String eTtext = "" + list_item_detail_edit.getText();
						list_item_detail_edit.requestFocus();

						if (eTtext.length() != 0) {
							list_item_detail_edit.setSelection(list_item_detail_edit.getText()
									.length());
							list_item_clear.setVisibility(View.VISIBLE);
						} else {
							list_item_clear.setVisibility(View.GONE);
						}

						inputManager.showSoftInput(list_item_last_split, 1);

					}

					return false;
				}
			});

			// Keeps the clear button and viewDetailObject.detail in step with the field, as in
			// type 2.
			list_item_detail_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					viewDetailObject.detail = "" + s;
				}
			});

			// Empties the field and the model together.
			list_item_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list_item_detail_edit.setText("");
					viewDetailObject.detail = "";
				}
			});

		} else if (viewDetailObject.itemType == 6) {

			// Inline edit row set up like type 2, with 64 dp of left padding that indents the
			// whole row. Its row tap hides every clear button first, as type 5 does.
			layout.setPadding(Utils.dp2px(context, 64), 0, 0, 0);

			String detailDetail = viewDetailObject.getDetailDetail();
			if (detailDetail.length() > 0) {
				detailView.setVisibility(View.VISIBLE);
				detailView.setText(detailDetail);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
						.getLayoutParams();
				layoutParams.rightMargin = Utils.dp2px(context, 14);
				detailView.setLayoutParams(layoutParams);
			} else {
				detailView.setVisibility(View.INVISIBLE);
				detailView.setText("");
			}

			list_item_detail_edit.setVisibility(View.VISIBLE);
			list_item_detail_edit.setText("" + viewDetailObject.getDetail());
			if (viewDetailObject.getEditInputType() == 1) {
				list_item_detail_edit.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else {
				list_item_detail_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			layout.setBackgroundResource(R.color.bg_common_item_color);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}

					String eTtext = "" + list_item_detail_edit.getText();
					list_item_detail_edit.requestFocus();

					if (eTtext.length() != 0) {
						list_item_detail_edit.setSelection(list_item_detail_edit.getText()
								.length());
						list_item_clear.setVisibility(View.VISIBLE);
					} else {
						list_item_clear.setVisibility(View.GONE);
					}

					inputManager.showSoftInput(list_item_last_split, 1);
				}
			});

			// ACTION_DOWN handling matches the other edit rows; returning false lets the field
			// still take the touch.
			list_item_detail_edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						for (int i = 0; i < itemViews.size(); i++) {
							itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
						}

						String eTtext = "" + list_item_detail_edit.getText();
						list_item_detail_edit.requestFocus();

						if (eTtext.length() != 0) {
							list_item_detail_edit.setSelection(list_item_detail_edit.getText()
									.length());
							list_item_clear.setVisibility(View.VISIBLE);
						} else {
							list_item_clear.setVisibility(View.GONE);
						}

						inputManager.showSoftInput(list_item_last_split, 1);

					}

					return false;
				}
			});

			// afterTextChanged is how text typed in this indented row reaches
			// viewDetailObject.detail.
			list_item_detail_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (TextUtils.isEmpty(s)) {
						list_item_clear.setVisibility(View.GONE);
					} else {
						list_item_clear.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void afterTextChanged(Editable s) {
					viewDetailObject.detail = "" + s;
				}

			});

			// Resets both the field and the model to an empty string.
			list_item_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list_item_detail_edit.setText("");
					viewDetailObject.detail = "";
				}
			});

		}

		// 分割线
		else if (viewDetailObject.itemType == 7) {

			// Separator row: the row's height is forced to 14 dp and only list_item_last_split is
			// shown. The cast needs the row layout's parent to be a RelativeLayout. No click
			// listener is set here, so a reused view keeps any listener it already had.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			layoutParams.height = Utils.dp2px(context, 14);
			layout.setLayoutParams(layoutParams);
			layout.setBackgroundResource(R.color.bg_common_color);

			// split
			middleSplit.setVisibility(View.GONE);
			list_item_last_split.setVisibility(View.VISIBLE);
			arrowButton.setVisibility(View.GONE);

		} else if (viewDetailObject.itemType == 8) {

			// Same as type 1 except for 64 dp of left padding on the row; the tap still ends all
			// editing and fires the callback.
			layout.setPadding(Utils.dp2px(context, 64), 0, 0, 0);

			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(layoutParams);

			layout.setBackgroundResource(R.drawable.all_click_with_bg_selector);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int i = 0; i < itemViews.size(); i++) {
						itemViews.get(i).findViewById(R.id.list_item_detail_edit).clearFocus();
						itemViews.get(i).findViewById(R.id.list_item_clear).setVisibility(View.GONE);
					}
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// 回调
					onItemClickListener.onItemClick(position, viewDetailObject.getItemType());
				}
			});

		} else if (viewDetailObject.itemType == 9) {

			// Read-only row with no action. The detail is on the right as in type 1, and the click
			// listener is removed, so a tap neither fires the callback nor clears focus in other
			// rows.
			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(layoutParams);

			layout.setBackgroundResource(R.color.bg_common_item_color);
			layout.setOnClickListener(null);

		} else if (viewDetailObject.itemType == 10) {

			// Non-clickable version of type 4: the detail wraps below the title across the full
			// width, and the row's click listener is removed.
			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			layoutParams.addRule(RelativeLayout.LEFT_OF, 0);// 避免android:layout_toLeftOf设置无效
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			detailView.setLayoutParams(layoutParams);
			detailView.setGravity(Gravity.LEFT);
			detailView.setSingleLine(false);
			detailView.setPadding(0, 0, 0, Utils.dp2px(context, 10));

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			layout.setBackgroundResource(R.color.bg_common_item_color);
			layout.setOnClickListener(null);

		} else if (viewDetailObject.itemType == 11) {

			// Non-clickable version of type 8: a right-side read-only detail with 64 dp of left
			// padding and no click listener.
			layout.setPadding(Utils.dp2px(context, 64), 0, 0, 0);

			list_item_clear.setVisibility(View.GONE);
			list_item_detail_edit.setVisibility(View.GONE);

			list_item_detail_edit.addTextChangedListener(null);
			list_item_clear.setOnClickListener(null);

			detailView.setVisibility(View.VISIBLE);
			detailView.setText(viewDetailObject.getDetail());

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_title);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = Utils.dp2px(context, 14);
			layoutParams.leftMargin = Utils.dp2px(context, 14);
			detailView.setLayoutParams(layoutParams);

			layout.setBackgroundResource(R.color.bg_common_item_color);
			layout.setOnClickListener(null);

		}

		// Returns the same instance that was configured, whether it was newly inflated or taken
		// from itemViews.
		return view;
	}

}
