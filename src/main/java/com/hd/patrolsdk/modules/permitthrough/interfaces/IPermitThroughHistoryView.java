/*
 * Extends IBaseView with two callbacks: one takes an uploaded PermitThroughDB and its list
 * position, the other restarts the loader.
 */
package com.hd.patrolsdk.modules.permitthrough.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.model.PermitThroughDB;

public interface IPermitThroughHistoryView extends IBaseView {
    void uploadSuccess(PermitThroughDB pointDB, int position);

    void restartLoader();
}
