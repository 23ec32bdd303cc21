/*
 * Renders address-book levels as rows. A chosen entry shows its name in larger text, in the dark
 * color, without the next arrow. An entry of org type USER shows a fixed label and no arrow. Any
 * other entry shows the arrow and smaller text in the grey color, with either its name or, for a
 * parking space, the last part of its address. Clicks reach the listener only for entries that are
 * not USER, not chosen and not at position 0.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.car.model.AddressBook;

import java.util.List;

public class TabAdapter extends SingleAdapter<AddressBook> {

    private Context mContext;
    private static final String USER = "USER";
    private onItemClickInterface listen;

    public TabAdapter(int layoutResId, List<AddressBook> data) {
        super(layoutResId, data);
    }

    /**
     * Text colors are applied only after a context has been set here; without one the text keeps
     * the color from the layout.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void convert(final int position, final AddressBook bean, BaseViewHolder helper) {
        TextView tvName = (TextView) helper.getView(R.id.tvName);
        ImageView ivNext = (ImageView) helper.getView(R.id.ivNext);
        if (bean.isChoice) {
            ivNext.setVisibility(View.GONE);
            tvName.setText(bean.name);
            tvName.setTextSize(16);
            if (mContext != null) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
            }
        }else {
            if (USER.equals(bean.orgType)) {
                ivNext.setVisibility(View.GONE);
                tvName.setText("业主");
            } else {
                ivNext.setVisibility(View.VISIBLE);
                //是否是车位
                if (TextUtils.isEmpty(bean.carportCode)) {
                    tvName.setText(bean.name);
                } else if (!TextUtils.isEmpty(bean.address) && bean.address.contains("->")) {
                    String[] address = bean.address.split("->");
                    // split drops trailing empty strings, so an address made only of separators,
                    // such as "->", yields an empty array and falls back to the fixed label.
                    if (address.length > 0) {
                        tvName.setText(address[address.length - 1]);
                    }else {
                        tvName.setText("车位");
                    }
                } else {
                    tvName.setText("车位");
                }
                tvName.setTextSize(14);
                if (mContext != null) {
                    tvName.setTextColor(mContext.getResources().getColor(R.color.color_FF999999));
                }
            }
        }
        helper.itemView.setOnClickListener(view -> {
            if (listen == null) {
                return;
            }
            // Position 0, owner entries and the entry already chosen do not lead anywhere, so
            // clicks on them are ignored.
            if (USER.equals(bean.orgType) || position == 0 || bean.isChoice) {
                return;
            }
            listen.onTabItemClick(position, bean);
        });
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface{
        void onTabItemClick(int position, AddressBook bean);
    }
}
