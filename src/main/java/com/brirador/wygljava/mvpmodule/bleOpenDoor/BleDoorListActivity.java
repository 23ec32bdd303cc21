/*
 * Lists the Bluetooth doors of the current precinct in two requests. initData converts the
 * precinct into a 汇管家 community. That reply's project id is saved in convertId and used to fetch
 * the doors into mData, which the adapter shares. Choosing a door passes convertId and the door's
 * props to BleOpenDoorActivity.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门禁: the Bluetooth doors of the precinct's community; a door opens BleOpenDoorActivity.
 */
public class BleDoorListActivity extends BaseActivity implements BleDoorListContract.View {

    @InjectPresenter
    BleDoorListPresenter mPresenter;

    CommonTitleView titleView;
    ListView lvDoor;

    /**
     * -1 until the conversion reply arrives; after that it is forwarded with each chosen door.
     */
    private int convertId = -1;
    private List<BleDoorBean> mData;
    /**
     * The adapter holds mData itself, so the list is cleared and refilled in place and then
     * notified, never replaced.
     */
    private SimpleListAdapter<BleDoorBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_door_list;
    }

    @Override
    protected void initView() {
        titleView.setTitle("选择门禁");
        mData = new ArrayList<>();
        lvDoor.setAdapter(mAdapter = new SimpleListAdapter<BleDoorBean>(mContext, mData, R.layout.item_ble_door) {
            @Override
            public void convert(ViewHolder holder, BleDoorBean bean, int position) {
                holder.setText(R.id.tv_door_name, bean.getName());
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // Sends communityId 0 and type 1 with the stored precinct; the reply comes back through
        // convertCommunityId.
        mPresenter.getConvertCommunityInfo(0, LocalStoreSingleton.getInstance().getPrecinctID(), 1);
    }

    @Override
    public void convertCommunityId(CommunityBean data) {
        // The reply's project id is the community id the door request takes.
        convertId = data.getPorjectId();
        showLoading();
        mPresenter.getBleDoorList(convertId);
    }

    @Override
    public void loadBleDoorList(List<BleDoorBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes mData, the same list the adapter shows.
        BleDoorBean.PropsBean props = mData.get(position).getProps();
        Intent intent = new Intent(mContext, BleOpenDoorActivity.class);
        intent.putExtra("convertId", convertId);
        intent.putExtra("devSn", props.getSn());
        intent.putExtra("devMac", props.getMac());
        // These extra keys are the names BleOpenDoorActivity receives the door's data under.
        intent.putExtra("devType", props.getType());
        intent.putExtra("eKey", props.getEkey());
        startActivity(intent);
    }
}
