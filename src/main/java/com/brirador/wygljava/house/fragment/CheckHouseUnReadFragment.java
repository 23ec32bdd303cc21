/*
 * Fetches the user's pending house-check counts by stage when it is created and hands them to the
 * MatterFragment as MatterDetailE records; it has no view of its own. Each server bean becomes one
 * record: its type is offset from the stage, its name comes from CheckStage, and its unread and
 * total counts hold the same number. setParentFragment must be called before the reply arrives, or
 * the records are dropped. loadUnRead can be called again to refresh the counts.
 */
package com.brirador.wygljava.house.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.check_house.CheckHouseUnReadBean;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.MatterFragment;
import com.brirador.wygljava.house.HouseModel;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 验房待处理问题数(无界面): 按检查阶段取数, 作为要事记录(类别 90 + 阶段)交给要事页
 */
public class CheckHouseUnReadFragment extends Fragment {
    private MatterFragment parentFragment;

    public void setParentFragment(MatterFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUnRead();
    }

    public void loadUnRead() {
        new HouseModel().getCheckHouseUnReadCount(LocalStoreSingleton.getInstance().getUserAccount(),
                LocalStoreSingleton.getInstance().getUserId(), new HttpObserver<List<CheckHouseUnReadBean>>() {
                    @Override
                    public void onSuccess(List<CheckHouseUnReadBean> list) {
                        List<MatterDetailE> records = new ArrayList<MatterDetailE>();
                        for (CheckHouseUnReadBean bean : list) {
                            MatterDetailE e = new MatterDetailE();
                            // Stage 2, for example, gives record type 92.
                            e.RecordType = 90 + bean.checkStage;
                            e.RecordTypeName = CheckStage.getNameByStage(bean.checkStage);
                            // The server gives a single count, which fills both the unread and the
                            // total.
                            e.UnReadCount = bean.count;
                            e.RecordCount = bean.count;
                            records.add(e);
                        }
                        // Skipped once the fragment is detached, so no records reach a parent that
                        // has gone.
                        if (parentFragment != null && isAdded()) {
                            parentFragment.notifyMsg(records);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable t) {
                    }
                });
    }
}
