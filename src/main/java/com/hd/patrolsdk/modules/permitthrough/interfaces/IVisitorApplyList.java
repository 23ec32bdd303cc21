/*
 * Extends IBaseView with one callback that hands a list of VisitorApply records to the view.
 */
package com.hd.patrolsdk.modules.permitthrough.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.permitthrough.model.VisitorApply;

import java.util.List;

public interface IVisitorApplyList extends IBaseView {

    void onVisitorApplyList(List<VisitorApply> dataList);
}
