/*
 * View contract on top of IBaseView that receives a list of reject-reason entries and a check
 * result given as two booleans.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public interface ITieCheckDetail extends IBaseView {
    void updateRemarkList(List<RejectReasonResponse.Data> responseList);

    void checkResult(boolean either, boolean isAllow);
}
