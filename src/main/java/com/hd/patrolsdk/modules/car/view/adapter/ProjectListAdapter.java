/*
 * Renders project court entries as rows showing the court name, and tracks one chosen row whose
 * confirm icon is shown. In province mode a row only gets a minimum height, and a click just
 * forwards its entry. Otherwise a click first records the row as chosen, which redraws the whole
 * list, and then passes the entry to the listener set through setOnItemClickListener.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.common.ConvertUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.restful.model.bean.ProjectCourtBean;

import java.util.List;

public class ProjectListAdapter extends SingleAdapter<ProjectCourtBean> {

	private Context context;
	private boolean isProvince;
	/**
	 * -1 means no row is chosen, so no row matches it in convert and every confirm icon stays
	 * hidden.
	 */
	private int choosePosition = -1;
	private onItemClickInterface listener;
	int minHeight;

	public ProjectListAdapter(Context context, List<ProjectCourtBean> data, boolean isProvince){
		super(R.layout.item_project_name, data);
		this.context = context;
		this.isProvince = isProvince;
		// 80dp is converted to pixels once, for the current screen density, and used as each row's
		// minimum height in province mode.
		minHeight = ConvertUtils.dp2px(this.context, 80);
	}

	public void setNewData(List<ProjectCourtBean> data) {
		setData(data);
		notifyDataSetChanged();
	}

	public void setChoosePosition(int position) {
		choosePosition = position;
		notifyDataSetChanged();
	}

	@Override
	public void convert(final int position, final ProjectCourtBean data, BaseViewHolder helper) {
		TextView name = (TextView) helper.getView(R.id.tv_pro_name);
		name.setText(data.getCourtName());
		ImageView choose = (ImageView) helper.getView(R.id.iv_pro_confirm);
		if (isProvince) {
			name.setMinHeight(minHeight);
		} else if (position == choosePosition) {
			choose.setVisibility(View.VISIBLE);
		}else {
			choose.setVisibility(View.GONE);
		}
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isProvince) {
					// setChoosePosition redraws all rows, so the previously chosen row hides its
					// icon and the tapped row shows it.
					setChoosePosition(position);
				}
				if (listener != null) {
					listener.onAdapterItemClick(data);
				}
			}
		});
	}

	public void setOnItemClickListener(onItemClickInterface listener) {
        this.listener = listener;
    }

    public interface onItemClickInterface{
		void onAdapterItemClick(ProjectCourtBean bean);
    }
}
