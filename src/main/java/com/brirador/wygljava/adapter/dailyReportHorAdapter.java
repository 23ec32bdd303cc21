/*
 * Binds mySubordinateE entries to RecyclerView rows, each showing a name and head photo and
 * marking the entry whose UserID equals ChooseUserID. The list and the selection come from the
 * constructor and are replaced together by update, which redraws every row. Taps are passed with
 * the row position to the OnItemClickLitener given at construction.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.dailyReport.mySubordinateE;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class dailyReportHorAdapter extends RecyclerView.Adapter<dailyReportHorAdapter.ViewHolder>{

	/**
	 * The constructor and update replace this with the caller's list, so the empty list is only a
	 * default.
	 */
	private List<mySubordinateE> mySubordinateEList = new ArrayList<mySubordinateE>();
	private Context context;
	private LayoutInflater inflater;
	private ColorHeadPhotoUtils colorHeadPhotoUtils;
	private OnItemClickLitener mOnItemClickLitener;
	 //被选择人的userID
	private int ChooseUserID = -1;


	public dailyReportHorAdapter(Context context, List<mySubordinateE> mySubordinateEList, int ChooseUserID, OnItemClickLitener mOnItemClickLitener) {
		this.inflater = LayoutInflater.from(context);
		this.mySubordinateEList = mySubordinateEList;
		this.context = context;
		colorHeadPhotoUtils = new ColorHeadPhotoUtils();
		this.ChooseUserID = ChooseUserID;
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView owner;
		public TextView imvOrgTitle;
		public CircleImageView imvOrgBg;
		public ImageView isMyChecked_icon;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public dailyReportHorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against parent with attachToRoot false, so the layout params come from parent
		// while the RecyclerView attaches the row itself.
		View v = inflater.inflate(R.layout.a_dailyreport_horlist_item, parent, false);
		dailyReportHorAdapter.ViewHolder holder = new dailyReportHorAdapter.ViewHolder(v);
		holder.imvOrgBg = (CircleImageView) v.findViewById(R.id.imvOrgBg);
		holder.owner = (TextView) v.findViewById(R.id.owner);
		holder.isMyChecked_icon = (ImageView) v.findViewById(R.id.isMyChecked_icon);
		holder.imvOrgTitle = (TextView) v.findViewById(R.id.imvOrgTitle);
		return holder;
	}

	@Override
	public void onBindViewHolder(final dailyReportHorAdapter.ViewHolder holder, final int position) {
			// Both branches set the check mark because holders are recycled between rows.
			if (ChooseUserID ==  mySubordinateEList.get(position).UserID ) {
				holder.isMyChecked_icon.setVisibility(View.VISIBLE);
			}else{
				holder.isMyChecked_icon.setVisibility(View.GONE);
			}
			// The name and photo are set only for a nonzero UserID.
			if (mySubordinateEList.get(position).UserID != 0){
				holder.owner.setText(mySubordinateEList.get(position).UserName);
				MenuUtils.GetImageUrlByFileID(mySubordinateEList.get(position).PhotoID);
				colorHeadPhotoUtils.setPhoto(mySubordinateEList.get(position).UserID, mySubordinateEList.get(position).UserName,
						mySubordinateEList.get(position).PhotoID, true, holder.imvOrgTitle, holder.imvOrgBg, mySubordinateEList.get(position).UserID);
			}
			if(mOnItemClickLitener != null){
				// The listener captures the position at bind time, and each bind replaces the
				// previous listener.
				holder.itemView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						mOnItemClickLitener.onItemClick(holder.itemView, position);
					}
				});
			}

	}

	@Override
	public int getItemCount() {
		return mySubordinateEList.size();
	}


	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	/**
	 * Swaps in a new list and selected UserID and redraws all rows; the list is kept by reference.
	 */
	public void update(List<mySubordinateE> list, int choosed) {
		this.mySubordinateEList = list;
		this.ChooseUserID = choosed;
		notifyDataSetChanged();
	}

	public interface OnItemClickLitener{
		void onItemClick(View view, int position);
	}
}
