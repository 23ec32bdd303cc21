/*
 * Binds service process steps to list rows, each showing the step name, user name, a start-to-end
 * date range, a status icon, optional advice and description text, and a rounded photo loaded
 * through the shared ImageLoader. getView reuses row views through a ViewHolder stored under a
 * keyed tag, then fills the fields from the current item. When a global application check holds,
 * the row shows only the end date.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ServiceProcessAdapter extends ArrayAdapter<ServiceProcessE> {
	private LayoutInflater INFLATER;
	DisplayImageOptions options;
	final Context context;
	List<ServiceProcessE> lst;

	public ServiceProcessAdapter(Context context, List<ServiceProcessE> lst) {
		super(context, 0, lst);
		this.INFLATER = LayoutInflater.from(context);
		this.context = context;
		this.lst = lst;
		// Built once per adapter and shared by every row: a rounded displayer with radius 90,
		// memory caching, and the same placeholder drawable while loading, on failure and for an
		// empty URI.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90))
		.cacheInMemory(true).showImageOnFail(R.drawable.service_user_photo)
				.showImageForEmptyUri(R.drawable.service_user_photo).showImageOnLoading(R.drawable.service_user_photo)
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceProcessE item = getItem(position);
		ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = INFLATER.inflate(R.layout.basic_list_item_service_process, parent, false);
			mViewHolder = new ViewHolder();
			// The holder is stored under the layout's resource id as the tag key, because Android
			// requires keyed tags to use a resource id, and getTag below must read it back with
			// that same key.
			convertView.setTag(R.layout.basic_list_item_service_process, mViewHolder);

			mViewHolder.txvProcessName = (TextView) convertView.findViewById(R.id.txvProcessName);
			mViewHolder.txvUserName = (TextView) convertView.findViewById(R.id.txvUserName);
			mViewHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
			mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			mViewHolder.txvAdvice = (TextView) convertView.findViewById(R.id.txvAdvice);
			mViewHolder.imvStat = (ImageView) convertView.findViewById(R.id.imvStat);
			mViewHolder.imvPhoto = (ImageView) convertView.findViewById(R.id.imvPhoto);
			mViewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_service_process);
		}

		mViewHolder.txvProcessName.setText(item.StepName);
		mViewHolder.txvUserName.setText(item.UserName);

		String startDate = "";
		// A date whose parsed year is not above zero counts as unset and leaves its side of the
		// range empty, so an item with a start date but no deal date shows as "start~".
		if (DataUtils.getDate(item.StartDate).getYear() > 0) {
			startDate = DataUtils.getDateTimeFormatNormal(item.StartDate);
		}
		String endDate = "";
		if (DataUtils.getDate(item.DealDate).getYear() > 0) {
			endDate = DataUtils.getDateTimeFormatNormal(item.DealDate);
		}
		mViewHolder.txvDate.setText(startDate + "~" + endDate);

		// The icon depends only on the end date: an empty end date picks stat_1, and any formatted
		// end date picks stat_2.
		if (endDate.isEmpty()) {
			mViewHolder.imvStat.setImageResource(R.drawable.service_process_stat_1);
		} else {
			mViewHolder.imvStat.setImageResource(R.drawable.service_process_stat_2);
		}

		// Null or empty advice is hidden with GONE, so the row collapses instead of keeping a
		// blank line.
		if (item.Advice != null && !item.Advice.isEmpty()) {
			mViewHolder.txvAdvice.setVisibility(View.VISIBLE);
			mViewHolder.txvAdvice.setText(item.Advice);
		} else {
			mViewHolder.txvAdvice.setVisibility(View.GONE);
		}

		// When PhotoUrl is empty, any pending load is cancelled and the placeholder is shown.
		if (item.PhotoUrl != null && !item.PhotoUrl.equals("")) {
			String imageUrl = MenuUtils.GetAccessUrl(item.PhotoUrl);
			ImageLoader.getInstance().displayImage(imageUrl, mViewHolder.imvPhoto, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.imvPhoto);
			mViewHolder.imvPhoto.setImageResource(R.drawable.service_user_photo);
		}

		// 回访记录描述
		mViewHolder.tvDescription.setVisibility(View.GONE);
		// Hiding the view first keeps a recycled row from showing the previous item's text. If
		// both Description and historyRemark are set, the history remark is written last and is
		// the one shown.
		if (!TextUtils.isEmpty(item.Description)) {
			mViewHolder.tvDescription.setVisibility(View.VISIBLE);
			mViewHolder.tvDescription.setText(item.Description);
		}

		// 历史操作记录
		if (!TextUtils.isEmpty(item.historyRemark)) {
			mViewHolder.tvDescription.setVisibility(View.VISIBLE);
			mViewHolder.tvDescription.setText(item.historyRemark);
		}

		// When this check holds, advice and the range are hidden and tvDate shows only the end
		// date, which is empty when DealDate is unset.
		if (GlobalApplication.getInstance().isYangGuangCheng(context)) {
			mViewHolder.txvAdvice.setVisibility(View.GONE);
			mViewHolder.txvDate.setVisibility(View.GONE);
			mViewHolder.tvDate.setVisibility(View.VISIBLE);
			mViewHolder.tvDate.setText(endDate);
		}

		return convertView;
	}

	/**
	 * Holds the looked-up views so that findViewById runs only when a new row is inflated.
	 */
	private class ViewHolder {
		public TextView txvProcessName;
		public TextView txvUserName;
		public TextView txvDate;
		public TextView tvDate;
		public TextView txvAdvice;
		public ImageView imvStat;
		public ImageView imvPhoto;
		public TextView tvDescription;
	}
}
