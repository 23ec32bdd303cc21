/*
 * Declares the view and presenter roles for creating or processing a check-house problem: the
 * presenter sends createProblem or updateProblem, and the view hears back through one success
 * callback.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;

public class CheckHouseNewProblemContract {

  public interface View extends BaseView {
    /**
     * Both operations end in this same callback, so the view cannot tell from it which one
     * finished.
     */
    void onProcessProblemSuccess();
  }

  public interface Presenter {
    /**
     * All ids are plain ints except responseDepartmentId, which is boxed and may be null.
     */
    void createProblem(int projectId, int batchId, String fileIds, String memo, ProblemCoordinateBean problemCoordinateBean,
                                  int checkStage, int checkType, int houseId, int housePositionId,
                                  Integer responseDepartmentId, int standardProblemId, int targetId, int randomCheckCreate);

    /**
     * Carries only ids, with no description, photos or coordinates.
     */
    void updateProblem(int problemId, int partId, int targetId, int attentionId, int checkUserId);
  }
}
