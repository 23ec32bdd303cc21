/*
 * Binds AddressBook entries into list rows. The displayed name comes from name, carportCode or the
 * last "->" segment of address. A row is then drawn in one of two forms: a user row with a detail
 * line, a Glide-loaded avatar and customer-type and arrears tags, or a compact row that shows only
 * the name. Row clicks go to the listener set through setListen, and only while itemEnable is
 * true.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.utils.log.L;

import java.util.List;

public class AddressBookAdapter extends SingleAdapter<AddressBook> {

    /**
     * When false, taps are ignored and the row view is disabled on its next bind.
     */
    private boolean itemEnable = true;
    private onItemClickInterface listen;
    /**
     * Context used for Glide avatar loading.
     */
    private Context mContext;
    private static final String USER = "USER";

    public AddressBookAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<AddressBook> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    public void convert(int adapterPosition, AddressBook obj, BaseViewHolder view) {
        ((FlexboxLayout) view.getView(R.id.top_right_layout)).setFlexWrap(FlexWrap.NOWRAP);

        final TextView nameView = view.getView(R.id.tvName);

        // 无车位编号时显示名称，否则优先显示地址的最后一级
        if (TextUtils.isEmpty(obj.carportCode)) {
            nameView.setText(obj.name);
        } else if (!TextUtils.isEmpty(obj.address)) {
            // For example, "A->B->C" shows "C". An address without "->" shows carportCode. The
            // address "->" splits into a zero-length array, which also falls back to carportCode.
            if (obj.address.contains("->")) {
                String[] addresses = obj.address.split("->");
                if (addresses.length > 0) {
                    nameView.setText(addresses[addresses.length - 1]);
                } else {
                    nameView.setText(obj.carportCode);
                }
            } else {
                nameView.setText(obj.carportCode);
            }
        } else {
            nameView.setText(obj.carportCode);
        }

        String orgType = obj.orgType;
        final TextView tvDetail = view.getView(R.id.tvDetail);
        ImageView ivAvatar = view.getView(R.id.ivAvatar);
        TextView userTypeView = view.getView(R.id.user_type_name);
        TextView arrearsView = view.getView(R.id.arrears);
        // 用户项显示详情、头像、用户类型及欠费标签；其他项只显示名称，最多5行
        if ("USER".equals(orgType) || (!TextUtils.isEmpty(obj.customerID))) {
            // User rows keep the name to one line of at most 11 ems to leave room for the tags.
            nameView.setMaxEms(11);
            nameView.setMaxLines(1);
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(obj.address);
            ivAvatar.setVisibility(View.VISIBLE);
            // 加载头像
            String avatarUrl = obj.avatar;
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(mContext).load(avatarUrl).placeholder(R.drawable.img_default_blue).into(ivAvatar);
            } else {
                L.w("avatarUrl = " + avatarUrl);
                ivAvatar.setImageResource(R.drawable.img_default_blue);
            }

            if (!TextUtils.isEmpty(obj.customerTypeName)) {
                userTypeView.setText(obj.customerTypeName);
                userTypeView.setVisibility(View.VISIBLE);
            } else {
                userTypeView.setVisibility(View.GONE);
            }
            // isArrears "1" and "2" each show their own tag text; any other value, including null,
            // hides the tag.
            if ("1".equals(obj.isArrears)) {
                arrearsView.setText("欠费");
                arrearsView.setVisibility(View.VISIBLE);
            } else if ("2".equals(obj.isArrears)) {
                arrearsView.setText("预");
                arrearsView.setVisibility(View.VISIBLE);
            } else {
                arrearsView.setVisibility(View.GONE);
            }
        } else {
            // Every user-only view is hidden here because rows are recycled; otherwise a reused
            // user row would keep its avatar, detail and tags.
            nameView.setMaxEms(60);
            nameView.setMaxLines(5);
            tvDetail.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            userTypeView.setVisibility(View.GONE);
            arrearsView.setVisibility(View.GONE);
        }

        // The item is captured at bind time, and itemEnable is read at click time.
        view.itemView.setOnClickListener(view1 -> {
            if (itemEnable && null != listen) {
                listen.onItemClick(obj);
            }
        });
        view.itemView.setEnabled(itemEnable);
    }

    public void setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void onItemClick(AddressBook addressBook);

        void remove(int position);
    }
}
