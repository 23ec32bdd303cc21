/*
 * View contract that receives a list of ComplainResponse.Data entries on success, or a failure
 * message.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.check.list.ComplainResponse;

import java.util.List;

public interface IComplaintTieList extends IBaseView {
    void onSuccess(List<ComplainResponse.Data> responseList);

    void onFailure(String msg);
}
