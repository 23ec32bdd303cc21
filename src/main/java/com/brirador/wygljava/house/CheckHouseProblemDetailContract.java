/*
 * Defines what the problem detail screen and its presenter offer each other: the presenter loads a
 * problem by id or submits one of three actions, and the view receives the loaded bean or a
 * success signal.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemBean;

public class CheckHouseProblemDetailContract {
    public interface View extends BaseView {
        void onGetProblemDetailSuccess(CheckProblemBean item);

        void onProcessSuccess();
    }

    public interface Presenter {
        void loadProblemDetail(int problemId);
        void processProblem(int problemId, String remark, String fileIds, int state);
        void recheckProblem(int problemId, String remark, String fileIds, int state);
        void randomCheckProblem(int problemId, String remark, String fileIds, int state);
    }
}
