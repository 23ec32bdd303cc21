/*
 * Binds viewing-visit records to expandable list rows, and holds the caller's list and mutates it
 * in place through setData and addData. Each row shows visitor, date, customer source, customer
 * type, remark and inviter. The call icon and the edit label forward the row position to the
 * registered OnItemClickListener. A checkbox shows or hides the row's extra section.
 */
package com.hd.patrolsdk.modules.rentplatform.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;

import java.util.List;

public class RentHouseVisitRecordAdapter extends RecyclerView.Adapter<RentHouseVisitRecordAdapter.RentHouseViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<RentHouseVisit> mRentHouseVisits;
    private OnItemClickListener onItemClickListener;

    public RentHouseVisitRecordAdapter(Context context, List<RentHouseVisit> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mRentHouseVisits = list;
    }

    @Override
    public RentHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.layout_renthouse_visit_item, parent, false);
        return new RentHouseViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RentHouseViewHolder holder, int position) {
        RentHouseVisit rentHouseInfo = getItem(position);
        holder.bindView(mContext, rentHouseInfo, position);
    }

    /**
     * Null or empty batches are ignored; otherwise the rows are appended and the inserted range
     * starts at the old size, e.g. 20 rows plus 10 gives notifyItemRangeInserted(20, 10).
     */
    public void addData(List<RentHouseVisit> rentHouseVisits) {
        if (rentHouseVisits != null && !rentHouseVisits.isEmpty()) {
            int startPosition = mRentHouseVisits.size();
            mRentHouseVisits.addAll(rentHouseVisits);
            notifyItemRangeInserted(startPosition, rentHouseVisits.size());
        }
    }

    /**
     * A null argument keeps the current rows, while an empty list clears them; the owning
     * activity's index lookups rely on this in-place refill of the shared list.
     */
    public void setData(List<RentHouseVisit> rentHouseVisits) {
        if (rentHouseVisits != null) {
            int startPosition = mRentHouseVisits.size();
            mRentHouseVisits.clear();
            notifyItemRangeRemoved(0, startPosition);
            mRentHouseVisits.addAll(rentHouseVisits);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public RentHouseVisit getItem(int position) {
        if (0 <= position && position < getItemCount()) {
            return mRentHouseVisits.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mRentHouseVisits == null ? 0 : mRentHouseVisits.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void removeItemClickListener() {
        this.onItemClickListener = null;
    }


    public class RentHouseViewHolder extends RecyclerView.ViewHolder{

        AppCompatCheckBox cb_expand;
        TextView tv_visitor;
        TextView tv_date;
        TextView tv_source;
        TextView tv_type;
        TextView tv_remark;
        ImageView iv_call;
        TextView tv_edit;
        TextView tv_inviter;
        ViewGroup ll_extra;
        public RentHouseViewHolder(View itemView) {
            super(itemView);
            iv_call = itemView.findViewById(R.id.iv_call);
            cb_expand = itemView.findViewById(R.id.cb_expand);
            tv_visitor = itemView.findViewById(R.id.tv_visitor);
            tv_date =  itemView.findViewById(R.id.tv_date);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_type =  itemView.findViewById(R.id.tv_type);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_inviter = itemView.findViewById(R.id.tv_inviter);
            ll_extra = itemView.findViewById(R.id.ll_extra);

        }
        /**
         * Empty values become empty text, so the fixed labels for source, type and inviter still
         * show with nothing after them, e.g. "客户来源：".
         */
        public void bindView(Context context, RentHouseVisit rentHouseVisit, final int positon){
        //绑定数据
            String visitor = rentHouseVisit.getVisitorName();
            tv_visitor.setText(!TextUtils.isEmpty(visitor)?visitor:"");

            String visitDate = rentHouseVisit.getVisitDateStr();
            // The date string is set as delivered, with no empty fallback.
            tv_date.setText(visitDate);

            String source = rentHouseVisit.getVisitorSourceName();
            tv_source.setText(String.format("客户来源：%s",(!TextUtils.isEmpty(source))?source:""));

            String visitorType = rentHouseVisit.getVisitorTypeName();
            tv_type.setText(String.format("客户类型：%s", !TextUtils.isEmpty(visitorType)?visitorType:""));

            String remark = rentHouseVisit.getRemark();
            tv_remark.setText(!TextUtils.isEmpty(remark)?remark:"");

            String agentName = rentHouseVisit.getInviterName();
            tv_inviter.setText(String.format("带看人：%s", !TextUtils.isEmpty(agentName)?agentName:""));

        //设置监听器
            //监听器：点击拨出电话
            iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCallClick(view, positon);
                    }
                }
            });
            //监听器：点击切换展开/合并
            cb_expand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        ll_extra.setVisibility(View.VISIBLE);
                    } else {
                        ll_extra.setVisibility(View.GONE);
                    }
                }
            });
            //监听器：点击编辑
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        onItemClickListener.onEditClick(view, positon);
                    }
                }
            });
            // Expanded state is kept only in the checkbox, not in the item, so this aligns
            // ll_extra with whatever state the reused checkbox carries when the row is bound.
            if(cb_expand.isChecked()){
                ll_extra.setVisibility(View.VISIBLE);
            }else{
                ll_extra.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Row callbacks: onCallClick comes from the call icon and onEditClick from the edit label,
     * both with the adapter position.
     */
    public interface OnItemClickListener{
        void onCallClick(View view, int positon);
        void onEditClick(View view, int positon);
    }
}
