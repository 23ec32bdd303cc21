/*
 * Builds a full-screen popup with a Clear row, a left list, an optional right list and a dimmed
 * area below that closes the popup. Callers construct the object, call createWindow, and only then
 * call setShowClearView, because the clear row exists only after createWindow. Every pick goes
 * through choose, which sets chosen, dismisses the window and reports the result. The dismiss
 * listener reports a null name with -99 IDs only when nothing was chosen. The isSelect flags on
 * the items are changed in place and drive the highlight colour in ItemAdapter.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选窗: type 0 为单列表, 选中一项即回调; type 1 为两级列表, 左项带 rightEs 时先展开右列, 选右项回调。
 * 回调 onMainAction(列表, 选中项名, type, 左项 LeftItemId, 右项 rightItemId); 不选而关闭时名为 null, ID 为 -99。
 */
public class HxPopWindowList2View {

	public interface OnHxPopListener {
		void onMainAction(List<HxPopLeftE> list, String name, int type, int leftItemId, int rightItemId);
	}

	private int type;
	private Context context;
	private List<HxPopLeftE> leftEs;
	private OnHxPopListener listener;
	private Solve7PopupWindow window;
	private TextView clearView;
	/**
	 * Set by choose before the window is dismissed, so onDismiss can tell a pick from a plain
	 * close.
	 */
	private boolean chosen;

	public HxPopWindowList2View(int type, Context context, List<HxPopLeftE> leftEs, OnHxPopListener listener) {
		this.type = type;
		this.context = context;
		// A null list becomes an empty one, so the selection loops and the adapter need no null
		// checks.
		this.leftEs = leftEs == null ? new ArrayList<HxPopLeftE>() : leftEs;
		this.listener = listener;
	}

	public Solve7PopupWindow createWindow() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#80000000"));
		clearView = row("清除");
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear unselects every left item and reports a null name with -99 for both IDs;
				// the isSelect flags of right items are left unchanged.
				for (HxPopLeftE l : leftEs) l.isSelect = false;
				choose(null, -99, -99);
			}
		});
		root.addView(clearView);
		LinearLayout lists = new LinearLayout(context);
		lists.setBackgroundColor(Color.WHITE);
		final ListView left = new ListView(context);
		final ListView right = new ListView(context);
		// Both lists take equal width by weight. While the right list is GONE, the left list takes
		// the whole row.
		lists.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		lists.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		right.setVisibility(View.GONE);
		root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View rest = new View(context);
		// The filler takes all the remaining height; tapping it dismisses the window, which
		// reports a null result if nothing was chosen.
		root.addView(rest, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		left.setAdapter(new ItemAdapter(leftEs));
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final HxPopLeftE item = leftEs.get(position);
				// Only the tapped left item keeps isSelect, so the left list is single choice.
				for (HxPopLeftE l : leftEs) l.isSelect = l == item;
				((ArrayAdapter<?>) left.getAdapter()).notifyDataSetChanged();
				// Only type 1 with a non-empty rightEs opens the right column. In every other case
				// the left pick is reported at once with -99 as the right ID; for example, type 0
				// always reports the left item.
				if (type == 1 && item.rightEs != null && item.rightEs.size() > 0) {
					final List<?> rights = item.rightEs;
					right.setVisibility(View.VISIBLE);
					right.setAdapter(new ItemAdapter(rights));
					right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							// Right items are single choice as well. The reported left ID comes
							// from the captured left item, not from what the left list currently
							// shows.
							for (Object o : rights) ((HxPopRightE<?>) o).isSelect = false;
							HxPopRightE<?> r = (HxPopRightE<?>) rights.get(pos);
							r.isSelect = true;
							choose(r.name, item.LeftItemId, r.rightItemId);
						}
					});
				} else {
					choose(item.name, item.LeftItemId, -99);
				}
			}
		});
		// The window is focusable. Together with the transparent background drawable and outside
		// touch, this lets the back key and outside taps dismiss it.
		window = new Solve7PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!chosen && listener != null) {
					listener.onMainAction(leftEs, null, type, -99, -99);
				}
			}
		});
		return window;
	}

	/** 是否显示顶部的"清除"行 */
	public void setShowClearView(boolean show) {
		if (clearView != null) {
			clearView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * chosen is set before dismiss, so the dismiss listener that dismiss triggers sees it and does
	 * not report a second, empty result.
	 */
	private void choose(String name, int leftItemId, int rightItemId) {
		chosen = true;
		if (window != null) window.dismiss();
		if (listener != null) {
			listener.onMainAction(leftEs, name, type, leftItemId, rightItemId);
		}
	}

	private TextView row(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(15);
		tv.setTextColor(Color.parseColor("#FF333333"));
		tv.setBackgroundColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		int p = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(p, p, p, p);
		return tv;
	}

	private class ItemAdapter extends ArrayAdapter<Object> {
		ItemAdapter(List<?> items) {
			// The adapter gets a copy of the list but shares the item objects, so isSelect changes
			// show after notifyDataSetChanged.
			super(context, 0, new ArrayList<Object>(items));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is built on every call and convertView is ignored. Any item that is not
			// an HxPopLeftE is cast to HxPopRightE.
			Object o = getItem(position);
			boolean sel;
			String name;
			if (o instanceof HxPopLeftE) {
				sel = ((HxPopLeftE) o).isSelect;
				name = ((HxPopLeftE) o).name;
			} else {
				sel = ((HxPopRightE<?>) o).isSelect;
				name = ((HxPopRightE<?>) o).name;
			}
			TextView tv = row(name);
			tv.setTextColor(sel ? Color.parseColor("#FF2D8CF0") : Color.parseColor("#FF333333"));
			return tv;
		}
	}
}
