/*
 * Shows the read-only details of one pass record. It is launched with either a serialized record
 * or an id, and the id is looked up through PermitThroughManager; if neither yields a record, the
 * activity finishes at once. onCreate() adds rows to a visitor section and an operator section
 * with ItemBuilder, and hands the record to initRecyclerView(), which lays out its photos in a
 * grid. Visitor type "0" is treated as an owner visit: the photo area is hidden and the phone
 * number goes through Utils.showPhoneNumber. Type "1" is treated as a guest visit.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.MyGridLayoutManager;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.PermitThroughDetailAdapter;
import com.hd.patrolsdk.ui.ItemBuilder;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.Utils;

import java.util.ArrayList;
import java.util.List;

public class PermitThroughDetailActivity extends BaseActivity {
    private RecyclerView photo_recycler_view;
    private LinearLayout mVisitorItemContainer, mOperatorItemContainer;

    private PermitThroughDB mDetail;
    private PermitThroughDetailAdapter mPhotoAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets these starters be called with a non-Activity context.
     */
    public static void startPermitThroughDetailActivity(Context context, String patrolID) {
        Intent intent = new Intent(context, PermitThroughDetailActivity.class);
        intent.putExtra("detail", patrolID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPermitThroughDetailActivity(Context context, PermitThroughDB permitThroughDB) {
        Intent intent = new Intent(context, PermitThroughDetailActivity.class);
        intent.putExtra("detail_entity", permitThroughDB);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.permit_through_detail_layout;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter and no view are supplied; the screen only reads the record it was given.
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVisitorItemContainer = findViewById(R.id.visitor_item_container);
        mOperatorItemContainer = findViewById(R.id.operator_item_container);
        photo_recycler_view = findViewById(R.id.photo_recycler_view);
        topTitleView.setText(R.string.permit_through_detail);
        // The serialized entity takes precedence; the "detail" id extra is read only when the
        // entity is absent.
        if(getIntent().getSerializableExtra("detail_entity") != null) {
            mDetail = (PermitThroughDB) getIntent().getSerializableExtra("detail_entity");
        }else {
            String detail = getIntent().getStringExtra("detail");
            mDetail = PermitThroughManager.get().getPermitThroughDB(detail);
        }
        // Finishing here, before any row is built, keeps the rest of onCreate from reading a null
        // record.
        if(mDetail == null) {
            finish();
            return;
        }

        initRecyclerView(mDetail);

        ItemBuilder creator = ItemBuilder.create(mVisitorItemContainer)
                .divider(false)
                .itemKey(R.string.visit_visitor_type);
        String type = mDetail.getVisitorType();
        // For a type other than "0" or "1", no type row is added, and the phone row shows the raw
        // number.
        boolean isOwner = "0".equals(type);
        if(isOwner){
            creator.itemValue(R.string.permit_through_owner_1).build();
        }else if("1".equals(type)){
            creator.itemValue(R.string.permit_through_guest).build();
        }

        ItemBuilder.create(mVisitorItemContainer)
                .itemKey(R.string.input_visit_house)
                .itemValue(mDetail.getHouseAddr())
                .build();

        creator = ItemBuilder.create(mVisitorItemContainer)
                .itemKey(R.string.visitor_phone_number);
        if(isOwner) {
            creator.itemValue(Utils.showPhoneNumber(mDetail.getVisitorPhone())).build();
        }else {
            creator.itemValue(mDetail.getVisitorPhone()).build();
        }

        // The post row joins the post address, the gate label from getGateType() and a fixed
        // suffix into one value.
        ItemBuilder.create(mOperatorItemContainer)
                .divider(false)
                .itemKey(R.string.post_address)
                .itemValue(String.format("%s%s通道", mDetail.getPostAddress(), this.getGateType(mDetail.getTrackGateType())))
                .build();

        ItemBuilder.create(mOperatorItemContainer)
                .itemKey(R.string.operator)
                .itemValue(mDetail.getCreate_user())
                .build();

        ItemBuilder.create(mOperatorItemContainer)
                .itemKey(R.string.operated_time)
                .itemValue(TimeUtils.millis2String(mDetail.getOpenTime()))
                .build();
    }

    /**
     * Returns one label for "1" and the other label for any other value, null included.
     */
    private String getGateType(String state) {
        return "1".equals( state) ? "车行" : "人行";
    }

    private void initRecyclerView(PermitThroughDB permitThroughDB) {
        //拜访业主无拍照图片
        if("0".equals(permitThroughDB.getVisitorType())) {
            findViewById(R.id.visitor_photo).setVisibility(View.GONE);
            photo_recycler_view.setVisibility(View.GONE);
            return;
        }

        // The local picture path is preferred and the remote URL is the fallback; when both are
        // empty, the photo section is left untouched.
        String pic = permitThroughDB.getPicLocalUrl();
        if (TextUtils.isEmpty(pic)) {
            pic = permitThroughDB.getPicUrl();
        }
        if (TextUtils.isEmpty(pic)) {
            return;
        }
        // Pictures are stored comma-separated; "a.jpg,b.jpg" gives two items, because String.split
        // drops trailing empty parts.
        String[] picArr = pic.split(",");
        List<String> pics = new ArrayList<>();
        for (int i = 0; i < picArr.length; i++) {
            pics.add(picArr[i]);
        }
        // The column count follows the photo count up to three: two photos give 2 columns, and
        // five give 3 columns over two rows.
        int spanCount = Math.min(pics.size(), 3);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, spanCount);
        layoutManager.setScrollEnabled(true);
        photo_recycler_view.setLayoutManager(layoutManager);
        mPhotoAdapter = new PermitThroughDetailAdapter(R.layout.permit_through_detail_item_layout, pics);
        photo_recycler_view.setAdapter(mPhotoAdapter);
    }
}
