/*
 * Callbacks the problem presenter reports to. Some deliver source and type lists for the filter
 * tabs, some deliver keyword and type search results, and some report how a server sync ended,
 * each with the locally stored problem list. There is also toast text and a tab selection.
 */
package com.hd.patrolsdk.modules.problem.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.model.problem.ProblemDB;
import com.hd.patrolsdk.modules.problem.model.Type;

import java.util.List;

public interface IProblemDatabase extends IBaseView {

    void onGetSource(List<Type> list);

    void onGetType(List<Type> list);

    void onSearchProblem(List<ProblemDB> list);

    void onSuccessProblem(List<ProblemDB> list);

    void onNotUpdateProblem(List<ProblemDB> list);

    /**
     * netStatus is 0 when the request failed and 1 when the server answered with no body. In both
     * cases list is the local stored list.
     */
    void onFailure(int netStatus, List<ProblemDB> list);

    void onSearchProblemByType(List<ProblemDB> list);

    void onShowToast(String msg);

    void onSetTab(String type);
}
