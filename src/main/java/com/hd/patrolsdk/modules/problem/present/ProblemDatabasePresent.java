/*
 * Syncs problem entries from the server into the local store and answers the view's queries from
 * that store. queryProblemList sends the last update time. When the reply asks for a refresh, it
 * clears the store, flattens the nested source → type → problem tree into ProblemDB rows, then
 * gives the view the full local list. Otherwise it gives the view the list already stored. The
 * other query methods read only local data through ProblemManager and push results through the
 * matching IProblemDatabase callback. Only the network callbacks check view for null, so a view
 * must be attached whenever a query method is called.
 */
package com.hd.patrolsdk.modules.problem.present;

import android.content.Context;
import android.text.TextUtils;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.ProblemManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.problem.ProblemDB;
import com.hd.patrolsdk.modules.problem.interfaces.IProblemDatabase;
import com.hd.patrolsdk.modules.problem.model.Type;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.problem.Problem;
import com.hd.restful.model.problem.ProblemInfoRequest;
import com.hd.restful.model.problem.ProblemInfoResponse;
import com.hd.restful.model.problem.ProblemType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ProblemDatabasePresent extends BasePresenter<IProblemDatabase> {

    /**
     * updateTime is sent as-is; the reply's refresh flag decides whether local data is replaced.
     */
    public void queryProblemList(long updateTime) {
        ProblemInfoRequest request = new ProblemInfoRequest();
        request.updateTime = updateTime;

        RestfulClient.api()
                .queryProblemInfo(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ProblemInfoResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onSuccess(ProblemInfoResponse model) {
                        // This runs before any null check, so getCurrentUser() must return a user
                        // here, and the attached view is used as a Context.
                        SPUtils.put((Context) view, "LAST_REQUEST_USER", CurrentUserManager.get().getCurrentUser().getUserId());
                        if (model != null) {
                            if (view != null) {
                                // refresh true means the reply carries a full replacement set.
                                // false means the stored rows stay as they are and are returned
                                // unchanged.
                                if (model.refresh) {
                                    view.onShowToast("更新中");
                                    // The store is cleared before any insert below, and the view
                                    // then receives whatever the store holds after those inserts.
                                    ProblemManager.get().cleanRecord();
                                    if (model.info != null) {
                                        // Each Info supplies a source name and sort, each
                                        // ProblemType supplies a type name, and each Problem
                                        // becomes one row tagged with both; a null list at any
                                        // level is skipped. Example: one source with two types of
                                        // three problems each yields six rows sharing that source
                                        // name and sort.
                                        for (ProblemInfoResponse.Info itemInfo : model.info) {
                                            String sourceName = itemInfo.sourceName;
                                            int sourceSort = itemInfo.source;
                                            List<ProblemType> listTypes = itemInfo.typeList;
                                            if (listTypes != null) {
                                                for (ProblemType itemType : listTypes) {
                                                    String type = itemType.name;
                                                    List<Problem> listQuestion = itemType.problemList;
                                                    if (listQuestion != null) {
                                                        for (Problem itemQuestion : listQuestion) {
                                                            // -1 and false are the same for every row inserted
                                                            // from a sync.
                                                            ProblemDB problemDB = new ProblemDB(null, itemQuestion.uuid, sourceName, sourceSort, type, -1, itemQuestion.problemDesc, itemQuestion.problemAnswer, false);
                                                            ProblemManager.get().insertQuestion(problemDB);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    view.onSuccessProblem(getLocalProblemList());
                                } else {
                                    view.onNotUpdateProblem(getLocalProblemList());
                                }
                            }
                        } else {
                            // A successful call with no body is reported as status 1, distinct
                            // from the network-failure status 0 below, with the stored list as
                            // fallback.
                            if (view != null)
                                view.onFailure(1, getLocalProblemList());
                        }
                    }


                    @Override
                    protected void onFailure(String exp) {
                        // 如果连接不上服务器;
                        if (view != null) {
                            // Status 0 with the stored list lets the screen still show previously
                            // synced problems when the server cannot be reached.
                            view.onFailure(0, getLocalProblemList());
                            if (!TextUtils.isEmpty(exp)) {
                                if (exp.contains("ConnectException")) {
                                } else if (exp.contains("SocketTimeoutException")) {
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查询问题来源;
     */
    public void queryProblemSourceList() {
        List<ProblemDB> listQuestionDB = getLocalProblemList();
        // Sources are ordered by their server sort value. The TreeSet compares only sort, so two
        // different sources with equal sort count as one entry, and only the first one seen is
        // kept.
        Set<Type> listTypes = new TreeSet<>(new Comparator<Type>() {
            @Override
            public int compare(Type o1, Type o2) {
                return Integer.valueOf(o1.sort).compareTo(Integer.valueOf(o2.sort));
            }
        });
        // Tracks source names already seen, so each source yields one Type, built from its first
        // row.
        Set<String> sources = new TreeSet<>();
        for (ProblemDB questionDB : listQuestionDB) {

            if (!sources.contains(questionDB.getSource())) {
                sources.add(questionDB.getSource());

                Type questionItem = new Type(questionDB.getSource(), "来源", questionDB.getSourceSort());
                listTypes.add(questionItem);
            }
        }
        view.onGetSource(new ArrayList<>(listTypes));
    }

    /**
     * 查询问题类型列表
     */
    public void queryProblemTypeList(String alarmSource) {
        List<ProblemDB> listQuestionDB;

        // A null or empty source gathers types across all stored problems.
        if (alarmSource != null && !"".equals(alarmSource)) {
            listQuestionDB = ProblemManager.get().getProblemListBySource(alarmSource);
        } else {
            listQuestionDB = ProblemManager.get().getProblemList();
        }
        Set<Type> listTypes = new TreeSet<>(new Comparator<Type>() {
            @Override
            public int compare(Type o1, Type o2) {
                return Integer.valueOf(o1.sort).compareTo(Integer.valueOf(o2.sort));
            }
        });
        Set<String> sources = new TreeSet<>();
        // Types carry no server order, so sort is handed out in first-seen order. Rows typed A, B,
        // A, C give A=0, B=1, C=2, and the TreeSet then returns them in that same order.
        int sort = 0;
        for (ProblemDB questionDB : listQuestionDB) {
            if (!sources.contains(questionDB.getType())) {
                sources.add(questionDB.getType());
                Type questionItem = new Type(questionDB.getType(), "类型", sort);
                listTypes.add(questionItem);
                sort++;
            }
        }
        view.onGetType(new ArrayList<>(listTypes));
    }

    /**
     * 通过类型和来源查询问题
     */
    public void queryProblemListByType(String alarmSource, String alarmType) {
        List<ProblemDB> listQuestionDB = null;
        // Filtering applies when the type is non-empty, narrowed by source when that is also
        // non-empty; otherwise every problem is returned.
        if (alarmType != null && !"".equals(alarmType)) {
            if (alarmSource != null && !"".equals(alarmSource)) {
                listQuestionDB = ProblemManager.get().getProblemListByType(alarmSource, alarmType);
            } else {
                // With no source, matching is done in memory over the full list. alarmType.equals
                // is the call made, so rows with a null type are simply skipped.
                listQuestionDB = new ArrayList<>();
                for (ProblemDB problemDB : ProblemManager.get().getProblemList()) {
                    if (alarmType.equals(problemDB.getType())) {
                        listQuestionDB.add(problemDB);
                    }
                }
            }
        } else {
            listQuestionDB = ProblemManager.get().getProblemList();
        }
        view.onSearchProblemByType(listQuestionDB);
    }

    /**
     * 根据搜索条件;获取展示数据
     *
     * @param key:搜索条件
     */
    public void searchQuestionListByKeyword(String key) {
        // A null or empty key yields an empty list rather than every problem, so an empty query
        // shows no results.
        List<ProblemDB> listQuestionDB = new ArrayList<>();
        if (key != null && !"".equals(key)) {
            listQuestionDB = ProblemManager.get().getProblemListByKeyword(key);
        }
        view.onSearchProblem(listQuestionDB);
    }

    /**
     * Single read path for the full local list; every network outcome uses it as the payload.
     */
    private List<ProblemDB> getLocalProblemList() {
        return ProblemManager.get().getProblemList();
    }
}
