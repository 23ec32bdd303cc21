/*
 * Lists a task's patrol points by name, numbered from one: position 0 named Gate shows as "1.
 * Gate".
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;

import java.util.List;

public class ShowTaskInfoAdapter extends SingleAdapter<PatrolPointDB> {

    public ShowTaskInfoAdapter(int layoutId, List<PatrolPointDB> resultData, PatrolTaskDB patrolTaskDB) {
        super(layoutId, resultData);
    }

    @Override
    public void convert(int position, PatrolPointDB item, BaseViewHolder helper) {
        helper.setText(R.id.item_address, (position + 1) + ".    " + item.getPointName());
    }
}
