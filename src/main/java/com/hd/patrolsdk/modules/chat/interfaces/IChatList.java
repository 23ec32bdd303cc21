package com.hd.patrolsdk.modules.chat.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.app.GetDutyStatusResponse;

public interface IChatList extends IBaseView {

    /**
     * Called when the duty-status request succeeds.
     */
    void onSuccess(GetDutyStatusResponse getDutyStatusResponse);

    /**
     * Called with the error code when the request fails.
     */
    void onFailure(int code);
}
