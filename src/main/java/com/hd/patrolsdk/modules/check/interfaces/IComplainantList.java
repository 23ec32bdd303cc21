/*
 * View contract that receives a list of ComplaiantResponse.Data with an isMore flag, or a failure
 * message.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.check.list.ComplaiantResponse;

import java.util.List;

public interface IComplainantList extends IBaseView {
    void onSuccess(List<ComplaiantResponse.Data> responseList, boolean isMore);

    void onFailure(String msg);
}
