/*
 * Binds search results to rows showing name, address and an avatar loaded with Glide. The clicked
 * result goes to the listener set through setListen. Each row's enabled state follows itemEnable,
 * which starts true, and nothing in this class changes it.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.app.SearchInfos;

import java.util.List;

public class SearchAdapter extends SingleAdapter<SearchInfos> {

	private Context context;
	private onItemClickInterface listen;
	private boolean itemEnable = true;

	public SearchAdapter(Context context, int layoutResId, List<SearchInfos> data) {
		super(layoutResId, data);
		this.context = context;
	}

	@Override
	public void convert(final int position, final SearchInfos searchInfos, BaseViewHolder helper) {
		((TextView)helper.getView(R.id.tvName)).setText(searchInfos.name);
		((TextView)helper.getView(R.id.tvDetail)).setText(searchInfos.address);
		// The listener is read when the click happens, so one set after the rows are bound still
		// receives their clicks.
		helper.itemView.setOnClickListener(view -> {
			if (listen != null) {
				listen.onSearchItemClick(searchInfos);
			}
		});
		ImageView imageView = (ImageView) helper.getView(R.id.ivAvatar);
		String avatarUrl = searchInfos.avatar;
		// With a null or empty URL no image request is made and only a warning is logged, so the
		// view keeps whatever drawable it already holds.
		if (!TextUtils.isEmpty(avatarUrl)) {
			Glide.with(context)
					.load(avatarUrl)
					.placeholder(R.drawable.img_default_blue)
					.into(imageView);
		}else {
			L.w("avatarUrl = " + avatarUrl);
		}
		helper.itemView.setEnabled(itemEnable);
	}

	public void setListen(onItemClickInterface listen) {
		this.listen = listen;
	}

	public interface onItemClickInterface{
		void onSearchItemClick(SearchInfos searchInfos);
	}
}
