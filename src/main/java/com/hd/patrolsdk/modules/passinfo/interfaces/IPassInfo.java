/*
 * Callbacks through which a presenter reports a pass lookup result or error code, and a pass check
 * result or error text, to its view.
 */
package com.hd.patrolsdk.modules.passinfo.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.releasepass.CheckPassInfoResponse;
import com.hd.restful.model.releasepass.GetPassInfoResponse;

public interface IPassInfo extends IBaseView{

    void onGetListSuccess(GetPassInfoResponse response);

    void onCheckSuccess(CheckPassInfoResponse response);

    void onGetListFailure(int what);

    void onCheckFailure(String err);
}
