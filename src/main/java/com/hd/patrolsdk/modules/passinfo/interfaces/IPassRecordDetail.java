/*
 * Callbacks for a presenter to return the list of check records for a pass, or an error text.
 */
package com.hd.patrolsdk.modules.passinfo.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;

import java.util.List;

public interface IPassRecordDetail extends IBaseView {

    void onSuccess(List<GetPassCheckListResponse> responses);

    void onFailure(String err);
}
