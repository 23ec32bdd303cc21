/*
 * Callbacks for a presenter to return a page of pass records or an error text.
 */
package com.hd.patrolsdk.modules.passinfo.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;

public interface IPassRecord extends IBaseView {

    void onSuccess(GetPassInfoListResponse response);

    void onFailure(String err);
}
