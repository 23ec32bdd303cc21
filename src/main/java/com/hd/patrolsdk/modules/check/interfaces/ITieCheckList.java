/*
 * View contract for a paged audit list. Success passes an untyped data object, an isMore flag and
 * an int post id. The view also receives reject reasons and check results, each keyed by a string
 * post id.
 */
package com.hd.patrolsdk.modules.check.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public interface ITieCheckList extends IBaseView {
    void onSuccess(Object dataList, boolean isMore, int postId);
    void onFailure(String msg);
    void updateRemarkList(List<RejectReasonResponse.Data> responseList, String postId, int postIdx);
    void checkResult(String postId, boolean either, boolean isAllow);
}
