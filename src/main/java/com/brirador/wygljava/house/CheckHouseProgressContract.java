/*
 * Declares the calls and callbacks shared by the batch progress screen and its presenter. Batch
 * lists come back through `onGetBatchSuccess`, and one batch's counts through
 * `onHouseStateSuccess`.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;

import java.util.List;

/**
 * Ties the batch progress views to their presenter: batch lists and the house-state counts of a
 * batch.
 */
public class CheckHouseProgressContract {
    public interface View extends BaseView {
        void onGetBatchSuccess(List<BatchBean> batchBeans);

        void onHouseStateSuccess(HouseStateBean houseStateBean);
    }

    public interface Presenter {
        /**
         * CheckHouseProgressActivity passes the stage, the community, the phase or null, and the
         * user type (1 or 2), in that order.
         */
        void getBatchListWithLoginSSO(int projectId, Integer batchId, Integer batchState, int isRandomCheck);

        void getBatchList(int projectId, Integer month, Integer batchState, int isRandomCheck);

        /**
         * Takes the `id` of a BatchBean from the list.
         */
        void getHouseStateByBatchId(int batchId);
    }
}
