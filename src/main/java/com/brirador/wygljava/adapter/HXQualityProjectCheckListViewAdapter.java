/*
 * Lists a check item's possible problems as multiple-choice rows and ticks those whose ProblemID
 * appears in a comma-separated string. The ticks only mirror that string; tapping a row changes
 * nothing here. The caller must rebuild the string and pass it to update.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检查项的可选问题, 已选的 (planProblems, 逗号分隔的 ProblemID) 打勾
 */
public class HXQualityProjectCheckListViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<HX_B_QualityCheck.ItemProblem> problems;
	private List<String> selected = new ArrayList<String>();

	public HXQualityProjectCheckListViewAdapter(Context context, List<HX_B_QualityCheck.ItemProblem> problems, String planProblems) {
		this.context = context;
		// A null problem list becomes empty, showing no rows.
		this.problems = problems == null ? new ArrayList<HX_B_QualityCheck.ItemProblem>() : problems;
		update(planProblems);
	}

	public void update(String planProblems) {
		// Pieces are compared as text and not trimmed, so "3,7" ticks IDs 3 and 7 while "3, 7"
		// ticks only 3. A null or empty string ticks nothing.
		selected = planProblems == null ? new ArrayList<String>() : Arrays.asList(planProblems.split(","));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return problems.size();
	}

	@Override
	public Object getItem(int position) {
		return problems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView v = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		HX_B_QualityCheck.ItemProblem p = problems.get(position);
		v.setText(p.ProblemName);
		v.setChecked(selected.contains(String.valueOf(p.ProblemID)));
		return v;
	}
}
