/*
 * Horizontally scrolling strip of text cards, one per check point, each showing the point name,
 * check content and state. setAdapter rebuilds the cards and the cardViews list, whose indices
 * match the points list and are the positions passed to the click listener. showItem reveals the
 * strip, tints the chosen card and scrolls to it, and hide collapses the strip again. The strip
 * starts GONE, so nothing is seen until showItem runs.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图下方的检查点卡片条: 每点一张卡 (点名、检查内容、状态), 点卡片回调 onItemClick(位置)
 */
public class HXQualityCheckDetailMapPointListLay extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private final HorizontalScrollView scroll;
	private final LinearLayout cards;
	private final List<TextView> cardViews = new ArrayList<TextView>();
	private OnItemClickListener listener;

	public HXQualityCheckDetailMapPointListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroll = new HorizontalScrollView(context);
		cards = new LinearLayout(context);
		scroll.addView(cards);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setAdapter(Context context, List<HxCheckDetailMapPointE> points) {
		// Cards and cardViews are cleared together, so a card's index in cardViews stays equal to
		// its position in points.
		cards.removeAllViews();
		cardViews.clear();
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		// Each card is three quarters of the screen width; for example, a 1080 px wide screen
		// gives 810 px cards.
		int width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		for (int i = 0; i < points.size(); i++) {
			HxCheckDetailMapPointE p = points.get(i);
			TextView card = new TextView(context);
			card.setPadding(pad, pad, pad, pad);
			// A null content or state becomes an empty line; PointName is not checked, and Java
			// string concatenation prints a null name as "null".
			card.setText(p.PointName + "\n" + (p.CheckContent == null ? "" : p.CheckContent) + "\n" + (p.CheckStateStr == null ? "" : p.CheckStateStr));
			// A final copy of i is captured so each card's listener reports its own position.
			final int position = i;
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onItemClick(position);
				}
			});
			LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
			cards.addView(card, lp);
			cardViews.add(card);
		}
	}

	/** 显示并滚到第 position 张卡, 高亮之 */
	public void showItem(int position) {
		setVisibility(VISIBLE);
		for (int i = 0; i < cardViews.size(); i++) {
			// Every card is repainted on each call, so an out-of-range position leaves all cards
			// white.
			cardViews.get(i).setBackgroundColor(i == position ? Color.parseColor("#FFE3F0FD") : Color.WHITE);
		}
		if (position >= 0 && position < cardViews.size()) {
			final View card = cardViews.get(position);
			// The scroll is posted so it runs after layout, when getLeft returns the card's real
			// offset in the strip.
			scroll.post(new Runnable() {
				@Override
				public void run() {
					scroll.smoothScrollTo(card.getLeft(), 0);
				}
			});
		}
	}

	public void hide(boolean animate) {
		if (animate) {
			// After the fade, alpha is set back to 1 because showItem only changes visibility and
			// would otherwise show a transparent strip.
			animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
				@Override
				public void run() {
					setVisibility(GONE);
					setAlpha(1f);
				}
			});
		} else {
			setVisibility(GONE);
		}
	}
}
