/*
 * Declares the pairing of a presenter request that loads one batch's check targets by batch id
 * with the view callback that receives the target list.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;

import java.util.List;

public class CheckHouseItemContract {
    public interface Presenter {
        void loadTargetListByBatchId(int batchId);
    }

    public interface View extends BaseView {
        //加载本批次检测标准列表
        void onGetTargetListSuccess(List<CheckProblemTargetBean> list);
    }
}
