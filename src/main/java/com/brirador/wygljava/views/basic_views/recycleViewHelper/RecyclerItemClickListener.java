/*
 * Turns touches on a RecyclerView into item taps and long presses through a GestureDetector,
 * reporting the child view under the finger and its adapter position.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的单击条目监听
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private final OnItemClickListener listener;
	private final GestureDetector gestureDetector;
	/**
	 * Remembered from each intercepted event because onLongPress receives no RecyclerView; it is
	 * null until the first touch.
	 */
	private RecyclerView recyclerView;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onLongClick(View view, int position);
	}

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		this.listener = listener;
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector report a completed single tap, which triggers
				// onItemClick.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View child = recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerItemClickListener.this.listener != null) {
					// The position may be RecyclerView.NO_POSITION when the child has no adapter
					// position.
					RecyclerItemClickListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		recyclerView = rv;
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
			listener.onItemClick(child, rv.getChildAdapterPosition(child));
		}
		// Never intercepts, so the children still receive every touch.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
