package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;

public class CheckHouseNewProblemContract {

  /**
   * Views get a single success callback shared by both creating and processing a problem.
   */
  public interface View extends BaseView {
    void onProcessProblemSuccess();
  }

  public interface Presenter {
    /**
     * All ids are plain ints except originType, which is boxed and may be null; the problemNatrue
     * spelling is part of the signature.
     */
    void createProblem(int problemId, int problemHouseId, String content, String remark, ProblemCoordinateBean problemCoordinateBean,
                                  int problemPartId, int problemTargetId, int problemAttentionId, int problemNatrue,
                                  Integer originType, int problemCodeId, int problemTypeId, int responseDepartmentIds);

    void updateProblem(int problemId, int partId, int targetId, int attentionId, int checkUserId);
  }
}
