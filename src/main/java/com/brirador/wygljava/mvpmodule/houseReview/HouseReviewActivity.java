/*
 * Lists the house-customer reviews for the current precinct and lets the user pass or refuse each
 * one through the presenter. Loading takes two steps. First, initData asks the presenter to
 * resolve the precinct into community information. Next, convertCommunityId stores that project id
 * and requests the customer list, and loadHouseCustomerList fills the adapter. Each row's buttons
 * start a review, and the pass and refuse dialogs reload the list with the stored project id when
 * dismissed, so they depend on convertCommunityId having already run.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.BriradorNotify;

import java.util.ArrayList;
import java.util.List;

public class HouseReviewActivity extends BaseActivity implements HouseReviewContract.View {

    @InjectPresenter
    HouseReviewPresenter mPresenter;

    CommonTitleView titleView;
    PullToRefreshListView lvHouseCustomer;

    private List<HouseCustomerBean> mData;
    private SimpleListAdapter mAdapter;
    /**
     * Project id taken from the latest convertCommunityId callback and reused by both dialog
     * refreshes; it stays 0 until that callback has run.
     */
    private int mProjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_review;
    }

    @Override
    protected void initView() {
        titleView.setTitle(LocalStoreSingleton.getInstance().getPrecinctName());
        titleView.setTitleDrawableRight(R.drawable.equip_top_down);

        initListView();
    }

    private void initListView() {
        mData = new ArrayList<>();
        // The adapter holds the same mData instance, which is why loadHouseCustomerList changes
        // the list in place rather than assigning a new one.
        mAdapter = new SimpleListAdapter<HouseCustomerBean>(mContext, mData, R.layout.item_house_review) {
            @Override
            public void convert(ViewHolder holder, HouseCustomerBean data, int position) {

                HouseCustomerBean.HouseInfoBean houseInfo = data.getHouseInfo();
                // The name is built by joining community, building, unit and house names with no
                // separators, so for example "A" + "3" + "2" + "101" shows as "A32101".
                String houseName = houseInfo.getCommunityName() + houseInfo.getBuildingName() +
                        houseInfo.getUnitName() + houseInfo.getName();

                // Row numbers start at 1, so the item at position 0 shows "1".
                holder.setText(R.id.tv_num, position + 1);
                holder.setText(R.id.tv_house_name, houseName);
                holder.setText(R.id.tv_status, data.getStatus().getName());
                holder.setText(R.id.tv_customer_name, data.getUserInfo().getName());
                holder.setText(R.id.tv_customer_type, data.getType().getName());
                holder.setText(R.id.tv_mobile_phone, data.getUserInfo().getPhone());

                holder.setOnClickListener(R.id.tv_pass, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pass button sends review value 1 with this record's id, and the
                        // refuse button below sends 2 for the same id.
                        mPresenter.startHouseReview(data.getId(), 1);
                    }
                });
                holder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.startHouseReview(data.getId(), 2);
                    }
                });

            }
        };
        lvHouseCustomer.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //通知推送
        if (getIntent().hasExtra("BusinessKind")) {
            // The value indexes MsgPushCount directly, so the sender must supply a business kind
            // within that array's range; the unread push count for that kind is reset to zero.
            int nBusinessKind = getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[nBusinessKind] = 0;
        }

        // This call starts the load chain; its result comes back through convertCommunityId, which
        // then requests the customer list.
        mPresenter.getConvertCommunityInfo(0, LocalStoreSingleton.getInstance().getPrecinctID(), 1);
    }

    @Override
    public void loadHouseCustomerList(List<HouseCustomerBean> list) {
        // Clearing and refilling the shared list, then notifying, replaces every row at once; an
        // empty result leaves the list empty.
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void popPassDialog() {
        // The dialog offers only a confirm button; confirming dismisses it and reloads the list
        // for mProjectId so the reviewed record's new state is shown.
        DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "已通过", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                dialog.dismiss();
                //刷新界面
                mPresenter.getHouseCustomerList(mProjectId);
            }
        });
    }

    @Override
    public void popRefuseDialog() {
        DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "已拒绝", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                dialog.dismiss();
                //刷新界面
                mPresenter.getHouseCustomerList(mProjectId);
            }
        });
    }

    @Override
    public void convertCommunityId(CommunityBean bean) {
        showLoading();
        // The project id is stored before the request so that later refreshes from the dialogs use
        // the same project.
        mProjectId = bean.getPorjectId();
        mPresenter.getHouseCustomerList(mProjectId);
    }
}
