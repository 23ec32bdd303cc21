/*
 * View contract that is handed a whole PostMainResponse through updateData.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.check.list.PostMainResponse;

public interface IPostMainView extends IBaseView {
    void updateData(PostMainResponse postMainResponse);
}
