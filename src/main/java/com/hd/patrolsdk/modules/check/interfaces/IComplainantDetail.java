/*
 * View contract that reports success with a request URL, or failure with a message and status
 * code.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

public interface IComplainantDetail extends IBaseView {
    void onDealWithSuccess(String requestUrl);

    void onFailure(String msg, int statusCode);
}
