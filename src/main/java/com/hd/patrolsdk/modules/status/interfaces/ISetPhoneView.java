/*
 * View callbacks for an info update; the failure callback passes an int response code.
 */
package com.hd.patrolsdk.modules.status.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

public interface ISetPhoneView extends IBaseView {
    void onUpdateInfoSuccess();

    void onUpdateInfoFailure(int responseCode);
}
