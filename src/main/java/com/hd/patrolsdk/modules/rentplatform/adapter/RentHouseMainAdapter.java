/*
 * Binds rental listings to list rows, and holds and mutates in place the list given to its
 * constructor through setData and addData. Each row shows a title (falling back to the court
 * name), area with a square-metre suffix, house type, price and a Glide-loaded thumbnail. A status
 * badge appears only when setTipsToggle(true) has been called. Row taps are forwarded to the
 * registered OnItemClickListener with the position captured at bind time.
 */
package com.hd.patrolsdk.modules.rentplatform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.protocol.RentStatus;
import com.hd.patrolsdk.utils.MathTransfer;

import java.util.List;

public class RentHouseMainAdapter extends RecyclerView.Adapter<RentHouseMainAdapter.RentHouseViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<RentHouseInfo> rentHouseInfoList;
    private OnItemClickListener onItemClickListener;

    /**
     * Off by default, so status badges stay hidden; it is read only in bindView, so changing it
     * affects rows only when they are bound again.
     */
    private boolean mTipsToggle = false;

    public RentHouseMainAdapter(Context context, List<RentHouseInfo> rentHouseInfoList) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.rentHouseInfoList = rentHouseInfoList;
    }

    public void setTipsToggle(boolean enable){
        this.mTipsToggle = enable;
    }

    @Override
    public RentHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.layout_renthouse_list_item, parent, false);
        return new RentHouseViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RentHouseViewHolder holder, int position) {
        RentHouseInfo rentHouseInfo = getItem(position);
        holder.bindView(mContext, rentHouseInfo, position);
    }

    /**
     * Null or empty input is ignored; otherwise the new rows are announced as inserted after the
     * old end, e.g. 10 existing plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    public void addData(List<RentHouseInfo> rentHouseInfos) {
        if (rentHouseInfos != null && !rentHouseInfos.isEmpty()) {
            int startPosition = rentHouseInfoList.size();
            rentHouseInfoList.addAll(rentHouseInfos);
            notifyItemRangeInserted(startPosition, rentHouseInfos.size());
        }
    }

    /**
     * Null leaves the current rows untouched, while an empty list clears them; removal of the old
     * count is announced, then a full change after the refill.
     */
    public void setData(List<RentHouseInfo> rentHouseInfos) {
        if (rentHouseInfos != null) {
            int startPosition = rentHouseInfoList.size();
            rentHouseInfoList.clear();
            notifyItemRangeRemoved(0, startPosition);
            rentHouseInfoList.addAll(rentHouseInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions return null instead of throwing, and bindView then leaves the
     * holder's previous content in place.
     */
    public RentHouseInfo getItem(int position) {
        if (0 <= position && position < getItemCount()) {
            return rentHouseInfoList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the backing list is null.
        return rentHouseInfoList == null ? 0 : rentHouseInfoList.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void removeItemClickListener() {
        this.onItemClickListener = null;
    }

    public class RentHouseViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumbnail;
        TextView tv_title;
        TextView tv_area;
        TextView tv_type;
        TextView tv_price;
        TextView tv_price_unit;
        TextView tv_status;

        public RentHouseViewHolder(View itemView) {
            super(itemView);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_area = itemView.findViewById(R.id.tv_area);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
            tv_status = itemView.findViewById(R.id.tv_status);
        }

        /**
         * Visibility is reset to VISIBLE first because holders are recycled; an unknow status
         * hides the badge, and a code matching no listed status keeps the text and background left
         * from the previous row.
         */
        private void resetStatusText(int status, TextView tv_status){
            tv_status.setVisibility(View.VISIBLE);
            if(status == RentStatus.unknow.getCode()){
                tv_status.setVisibility(View.GONE);
            }else if(status == RentStatus.preview.getCode()){
                tv_status.setText(RentStatus.preview.getName());
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.rent_status_publish_wait));
            }else if(status == RentStatus.release.getCode()){
                tv_status.setText(RentStatus.release.getName());
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.rent_status_publish_process));
            }else if(status == RentStatus.rented.getCode()){
                tv_status.setText(RentStatus.rented.getName());
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.rent_status_publish_cancel));
            }else if(status == RentStatus.cancel.getCode()){
                tv_status.setText(RentStatus.cancel.getName());
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.rent_status_publish_cancel));
            }
        }

        public void bindView(Context context, RentHouseInfo rentHouseInfo, final int positon) {
            if (rentHouseInfo != null) {
                //接收外部控制开关参数，关闭租房的状态信息
                if(mTipsToggle) {
                    // The status is only applied while mTipsToggle is on; otherwise the badge is
                    // hidden for every row.
                    int curstatus = rentHouseInfo == null ? RentStatus.unknow.getCode() : rentHouseInfo.getStatus();
                    resetStatusText(curstatus, tv_status);
                }else{
                    tv_status.setVisibility(View.GONE);
                }
                //设置标题参数
                String title = rentHouseInfo.getTitle();
                // Title falls back to the court name, and then to empty text, so a recycled row
                // never shows a stale title.
                if (!TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                } else if(!TextUtils.isEmpty(rentHouseInfo.getCourtName())){
                    tv_title.setText(rentHouseInfo.getCourtName());
                } else {
                    tv_title.setText("");
                }
                // The area is passed through MathTransfer.replaceDecimal and then suffixed with
                // the square-metre sign.
                tv_area.setText(MathTransfer.replaceDecimal(rentHouseInfo.getAreaSize()) + "m\u00B2");//设置房屋面积
                tv_type.setText(rentHouseInfo.getHouseType());//设置户型信息
                tv_price.setText(MathTransfer.getYuanStrByCent(rentHouseInfo.getRentPrice()));
                // Letter spacing on the price and its unit is reset to 0 on every bind.
                tv_price.setLetterSpacing(0f);
                tv_price_unit.setLetterSpacing(0f);

                String imageUrl = rentHouseInfo.getThumbnailUrl();
                // Placeholder, fallback and error all use the same drawable, so a pending load, a
                // null URL and a failed load look alike; DiskCacheStrategy.ALL caches the image on
                // disk.
                Glide.with(context).load(imageUrl).
                        centerCrop().placeholder(R.drawable.ic_thumbnail_loading).
                        fallback(R.drawable.ic_thumbnail_loading).
                        error(R.drawable.ic_thumbnail_loading).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        transform(new GlideRoundCornersTransform(4.0f, 0)).
                        into(iv_thumbnail);
                // The position is captured when the row is bound, and the listener is checked at
                // click time, so taps after removeItemClickListener do nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(view, positon);
                        }
                    }
                });
            }
        }
    }

    /**
     * Callback for row taps, receiving the tapped view and the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }

}
