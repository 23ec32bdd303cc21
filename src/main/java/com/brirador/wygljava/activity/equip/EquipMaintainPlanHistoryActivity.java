/*
 * Shows the signed-in user's maintenance plan history as a list, with a right-side drawer holding
 * the date filter. initView builds the title, the drawer and the adapter, and initData starts the
 * first load with no dates. The filter fragment writes mBeginDate and mEndDate, and the drawer's
 * done button reloads through the presenter. The presenter's success callback replaces the list
 * contents in place, so the adapter keeps the same backing list. Tapping a row opens
 * EquipMaintainPlanDetail for that plan with IsCanCheck set to false.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipMaintainPlanHistoryActivity extends BaseActivity implements EquipMaintainPlanHistoryContract.View {
    @InjectPresenter
    private EquipMaintainPlanHistoryPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.filter_slider_view)
    FilterSliderView filterSliderView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private SimpleListAdapter<MaintainPlanE> mAdapter;
    private List<MaintainPlanE> mList;
    /**
     * Filter dates as yyyy-MM-dd text, set by the filter fragment; an empty string means that side
     * is not filtered.
     */
    public String mBeginDate = "", mEndDate = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_equip_maintain_plan_history;
    }

    @Override
    protected void initView() {

        // The title's filter icon is the only way to open the drawer, because initFilter locks it
        // against swipe gestures.
        titleView.setTitle("历史纪录")
                .setRightImage(R.drawable.icon_filter)
                .setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                });

        initFilter();

        initAdapter();
    }

    private void initAdapter() {
        // The adapter holds this same list object, so later loads must mutate it rather than
        // assign a new list.
        mList = new ArrayList<>();

        listView.setEmptyView(tvEmpty);
        listView.setAdapter(
                mAdapter = new SimpleListAdapter<MaintainPlanE>(
                        mContext,
                        mList,
                        R.layout.basic_list_item_equip_maintain
                ) {
                    @Override
                    public void convert(ViewHolder holder, MaintainPlanE item, int position) {
                        if (item != null) {
                            // Plans whose begin date is now or earlier show that date in red, and
                            // later ones in gray.
                            if (DataUtils.getDate(item.BeginDate).getTime() <= new Date().getTime()) {
                                holder.setTextColor(R.id.txvBeginDate, UIUtil.getColor(R.color.red));
                            } else {
                                holder.setTextColor(R.id.txvBeginDate, UIUtil.getColor(R.color.gray_9));
                            }
                            // The index is shown from 1, so row position 0 reads 1.
                            holder.setText(R.id.txvIdx, (position + 1));
                            holder.setText(R.id.txvEquipName, item.EquipName);
                            holder.setText(R.id.txvEquipCode, item.EquipCode);
                            holder.setText(R.id.txvAncestorName, item.AncestorName);

                            holder.setText(R.id.txvClassCycName, item.TypeName);
                            holder.setText(R.id.txvBeginDate, DataUtils.getDateTimeFormatShort(item.BeginDate));
                            holder.setText(R.id.txvChargeUserName, item.ChargeUserName);
                            holder.setText(R.id.txvLocation, item.Location);
                            holder.setText(R.id.tv_plan_name, item.PlanName);

                            // Status takes priority: Status "1" shows 新建 whatever FinishStatus is.
                            // Otherwise, FinishStatus "1" gives a green 正常完成, and any other value,
                            // including null, gives a gray 异常完成.
                            if ("1".equals(item.Status)) {
                                holder.setText(R.id.txvStatus, "新建");
                            } else if ("1".equals(item.FinishStatus)) {
                                holder.setText(R.id.txvStatus, "正常完成").setBackgroundColor(UIUtil.getColor(R.color.limegreen));
                            } else {
                                holder.setText(R.id.txvStatus, "异常完成").setBackgroundColor(UIUtil.getColor(R.color.gray));
                            }
                        }
                    }
                }
        );

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, EquipMaintainPlanDetail.class);

                intent.putExtra("IsCanCheck", false);

                Bundle bundle = new Bundle();
                // The entry is passed whole as a Serializable extra, so each MaintainPlanE must be
                // serializable at runtime or this cast throws.
                bundle.putSerializable("EXTRA_MAINTAIN_PLAN", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 高级过滤
     */
    private void initFilter() {
        // Locked closed means swipes cannot open or close the drawer, while openDrawer and
        // closeDrawer still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Integer math gives three quarters of the screen width, for example 1080 / 4 * 3 = 810
        // pixels.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.showEquipMaintainFragment(this);

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> datas) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                EquipMaintainPlanFilterFragment fragment =
                        filterSliderView.getEquipMaintainFilterFragment();
                fragment.confirmFilter();
                loadDate();
            }
        });
    }

    @Override
    protected void initData() {
        loadDate();
    }

    private void loadDate() {
        showLoading();
        // Empty filter fields become null, so an unfiltered query passes null for both dates.
        mPresenter.loadEquipMaintainHistory(LocalStoreSingleton.getInstance().getUserId(),
                TextUtils.isEmpty(mBeginDate) ? null : mBeginDate,
                TextUtils.isEmpty(mEndDate) ? null : mEndDate
        );
    }


    @Override
    public void onGetEquipMaintainHistorySuccess(List<MaintainPlanE> listEntity) {
        // The list is replaced rather than appended to, so each load shows only the latest result.
        mList.clear();
        mList.addAll(listEntity);
        mAdapter.notifyDataSetChanged();
    }


}
