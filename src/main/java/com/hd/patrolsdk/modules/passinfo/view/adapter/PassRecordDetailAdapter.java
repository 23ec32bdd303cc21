/*
 * Binds each check record: pass time, position, a text summary of items grouped by type, and two
 * nested four-column picture grids. Every bind splits pictList by pictType into new car and item
 * lists, then builds new adapters and grid layout managers for both nested RecyclerViews.
 */
package com.hd.patrolsdk.modules.passinfo.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;

import java.util.ArrayList;
import java.util.List;

public class PassRecordDetailAdapter extends SingleAdapter<GetPassCheckListResponse> {

    private Context mContext;

    public PassRecordDetailAdapter(Context context, int layoutResId, List<GetPassCheckListResponse> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(final int position, GetPassCheckListResponse item, BaseViewHolder viewHolder) {
        TextView tvRealPassTime = viewHolder.getView(R.id.tv_realPassTime);
        TextView tvPassPosition = viewHolder.getView(R.id.tv_pass_postion);
        TextView tvDetail = viewHolder.getView(R.id.tv_detail);
        RecyclerView rvCarPic = viewHolder.getView(R.id.rv_car_pic);
        RecyclerView rvItemPic = viewHolder.getView(R.id.rv_item_pic);

        String detail = getDetail(item.itemList);
        List<GetPassCheckListResponse.PicInfo> carPic = new ArrayList<>();
        List<GetPassCheckListResponse.PicInfo> itemPic = new ArrayList<>();
        getPic(item.pictList, carPic, itemPic);
        tvRealPassTime.setText(TimeUtils.millis2String2(item.passTime));
        tvPassPosition.setText(item.passPosition);
        tvDetail.setText(detail);

        // Two managers are needed because a LayoutManager can be attached to only one RecyclerView
        // at a time.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 4);

        PassRecordImageAdapter carizePiAdapter = new PassRecordImageAdapter(mContext, R.layout.item_pass_layout, carPic);
        PassRecordImageAdapter itemizePiAdapter = new PassRecordImageAdapter(mContext, R.layout.item_pass_layout, itemPic);

        rvCarPic.setAdapter(carizePiAdapter);
        rvItemPic.setAdapter(itemizePiAdapter);
        rvCarPic.setLayoutManager(manager);
        rvItemPic.setLayoutManager(manager1);
    }

    /**
     * Builds up to three lines, one per non-empty group. A group counts as empty while it still
     * equals its bare prefix, which is also how the first entry is left without the "、" separator.
     * Example: type 2 items A x1 and B x2 give "大家电类-Ax1、Bx2\n". Type 1 entries add itemDesc plus
     * a newline each, so that group ends in two newlines. Other types are dropped, and an empty
     * list yields "".
     */
    private String getDetail(List<GetPassCheckListResponse.ItemInfo> list) {
        StringBuilder sb = new StringBuilder();
        StringBuilder electricity = new StringBuilder("大家电类-");
        StringBuilder household = new StringBuilder("家居类-");
        StringBuilder other = new StringBuilder("其他-");

        for (GetPassCheckListResponse.ItemInfo item : list) {
            if (item.itemType == 2) {
                if (electricity.toString().equals("大家电类-")) {
                    electricity.append(item.itemName + "x" + item.itemCount);
                } else {
                    electricity.append("、" + item.itemName + "x" + item.itemCount);
                }
            } else if (item.itemType == 3) {
                if (household.toString().equals("家居类-")) {
                    household.append(item.itemName + "x" + item.itemCount);
                } else {
                    household.append("、" + item.itemName + "x" + item.itemCount);
                }
            } else if (item.itemType == 1) {
                other.append(item.itemDesc + "\n");
            }
        }
        if (!electricity.toString().equals("大家电类-")) {
            sb.append(electricity + "\n");
        }
        if (!household.toString().equals("家居类-")) {
            sb.append(household + "\n");
        }
        if (!other.toString().equals("其他-")) {
            sb.append(other + "\n");
        }
        return sb.toString();
    }

    private void getPic(List<GetPassCheckListResponse.PicInfo> pictList,
                 List<GetPassCheckListResponse.PicInfo> carPic,
                 List<GetPassCheckListResponse.PicInfo> itemPic) {
        for (GetPassCheckListResponse.PicInfo picInfo : pictList) {
            // Type 1 goes to the car grid and type 2 to the item grid; other types are not shown.
            if (picInfo.pictType == 1) {
                carPic.add(picInfo);
            } else if (picInfo.pictType == 2){
                itemPic.add(picInfo);
            }
        }
    }
}
