/*
 * Forwards problem creation and update requests to the HouseModel and reports their outcome to the
 * view. Each method hands the model an HttpObserver. On success or failure, the observer first
 * closes the loading indicator and then either signals onProcessProblemSuccess or shows an error.
 * Neither method opens the indicator it closes.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;

import java.util.ArrayList;
import java.util.List;

public class  CheckHouseNewProblemPresenter extends BasePresenter<CheckHouseNewProblemContract.View, HouseModel> implements CheckHouseNewProblemContract.Presenter{
  @Override
  public void createProblem(int projectId, int batchId, String fileIds, String memo, ProblemCoordinateBean problemCoordinateBean,
                            int checkStage, int checkType, int houseId, int housePositionId,
                            Integer responseDepartmentId, int standardProblemId, int targetId, int randomCheckCreate) {
    // The model expects a list of coordinates, so the single bean is wrapped in a one-element
    // list.
    List<ProblemCoordinateBean> list = new ArrayList<>();
    list.add(problemCoordinateBean);
    getModel().createProblem(projectId, batchId, fileIds, memo, list, checkStage, checkType, houseId, housePositionId,
        responseDepartmentId, standardProblemId, targetId, randomCheckCreate, new HttpObserver<Integer>() {
          @Override
          public void onSuccess(Integer resultData) {
            getView().closeLoading();
            // Only a result of 1 counts as created; any other value, e.g. 0, shows the failure
            // message with that value appended.
            if (resultData == 1) {
              getView().onProcessProblemSuccess();
            } else {
              getView().showErrorMsg("新建问题失败 resultData = " + resultData);
            }
          }

          @Override
          public void onFailure(String code, Throwable throwable) {
            getView().closeLoading();
            // The error shown combines the server code with the throwable's message.
            getView().showErrorMsg(code, throwable.getMessage());
          }
        });
  }

  /**
   * 处理问题
   */
  @Override
  public void updateProblem(int problemId, int partId, int targetId, int attentionId, int checkUserId) {
    getModel().updateProblem(problemId, partId, targetId, attentionId, checkUserId, new HttpObserver<Integer>() {
      @Override
      public void onSuccess(Integer resultData) {
        getView().closeLoading();
        getView().onProcessProblemSuccess();
      }

      @Override
      public void onFailure(String code, Throwable throwable) {
        getView().closeLoading();
        getView().showErrorMsg(code, throwable.getMessage());
      }
    });
  }
}
