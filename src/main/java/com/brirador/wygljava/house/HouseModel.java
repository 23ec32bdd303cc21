package com.brirador.wygljava.house;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.SSOBean;
import com.brirador.delegate.http.ApiRetrofit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 住宅Model层
 */
public class HouseModel implements IMvpModel {

    /**
     * 单点登录获取SSO
     */
    public void loginSSO(String mobile, int unitId, Observer observer) {
        // Every request here applies RxHelper.transformer before subscribing; the observer gets
        // the result of that transform.
        ApiRetrofit.getInstance().loginSSO(mobile, unitId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取所有验收楼盘信息
     */
    public void loadTotalCommunity(final String mobile, final int unitId, final String checkStage, final int userType, Observer observer) {
        // The SSO login must finish before the community list is requested; the login result
        // itself is not used, only its completion.
        ApiRetrofit.getInstance().loginSSO(mobile, unitId)
                .compose(RxHelper.transformer())
                .flatMap(new Function<SSOBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(SSOBean ssoBean) throws Exception {
                        return ApiRetrofit.getInstance().loadTotalCommunity(checkStage, userType)
                                .compose(RxHelper.transformer());
                    }
                })
                .subscribe(observer);
    }

    /**
     * 获取验收批次，按楼盘，按阶段
     *
     * @param projectId 楼盘ID
     */
    public void getBatchListWithLoginSSO(final String mobile, final int unitId, final int checkStage, final Integer projectId, final Integer projectPhaseId, final int userType, Observer observer) {
        // Same login-then-request order as loadTotalCommunity, for callers that have not yet
        // logged in through SSO.
        ApiRetrofit.getInstance().loginSSO(mobile, unitId)
                .compose(RxHelper.transformer())
                .flatMap(new Function<SSOBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(SSOBean ssoBean) throws Exception {
                        return ApiRetrofit.getInstance().getBatchList(checkStage, projectId, projectPhaseId, userType)
                                .compose(RxHelper.transformer());
                    }
                })
                .subscribe(observer);
    }

    /**
     * 获取验收批次，按楼盘，按阶段
     *
     * @param projectId 楼盘ID
     */
    public void getBatchList(int checkStage, final Integer projectId, Integer projectPhaseId, int userType, Observer observer) {
        // Plain variant without the SSO step; use it only after a session has already been set up.
        ApiRetrofit.getInstance().getBatchList(checkStage, projectId, projectPhaseId, userType).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取批次中房间各状态数量
     *
     * @param batchId 批次ID
     */
    public void getHouseStateByBatchId(int batchId, Observer observer) {
        ApiRetrofit.getInstance().getHouseStateByBatchId(batchId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取楼栋列表
     *
     * @param projectId     楼盘ID
     * @param batchId       批次ID
     * @param checkStage    验收阶段
     * @param isRandomCheck 是否抽查
     * @param observer      观察者
     */
    public void getBuildingList(int projectId, int batchId, int checkStage, int isRandomCheck, Observer observer) {
        ApiRetrofit.getInstance().getBuildingList(projectId, batchId, checkStage, isRandomCheck)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取房间列表
     *
     * @param projectId     楼盘ID
     * @param batchId       批次ID
     * @param houseId       楼栋ID
     * @param isRandomCheck 是否抽查
     * @param observer      观察者
     */
    public void getRoomList(int projectId, int batchId, int houseId, int isRandomCheck, Observer observer) {
        ApiRetrofit.getInstance().getRoomList(projectId, batchId, houseId, isRandomCheck)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取某个房间中问题列表
     *
     * @param projectId 楼盘ID
     * @param batchId   批次ID
     * @param houseId   房间ID
     * @param stateType 状态判断
     */
    public void getRoomProblemList(int projectId, int batchId, int houseId, int stateType, Observer observer) {
        ApiRetrofit.getInstance().getRoomProblemList(projectId, batchId, houseId, stateType)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取楼栋下所有房间中问题列表
     *
     * @param projectId 楼盘ID
     * @param batchId   批次ID
     * @param stateType 状态判断
     * @param pageNum   页码
     * @param pageSize  每页记录数
     */
    public void getBuildingProblemList(int projectId, int batchId, Integer stateType, int pageNum, int pageSize, Observer observer) {
        // stateType may be null and is passed through as is.
        ApiRetrofit.getInstance().getBuildingProblemList(projectId, batchId, stateType, pageNum, pageSize)
                .compose(RxHelper.transformer()).subscribe(observer);
    }


    /**
     * 根据房间ID，查询房间模板信息
     *
     * @param roomId 房间ID
     */
    public void getRoomModelInfo(int roomId, Observer observer) {
        ApiRetrofit.getInstance().getRoomModelInfo(roomId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 根据房间ID,获取部位信息
     *
     * @param roomId 房间ID
     */
    public void getRoomPartList(int roomId, Observer observer) {
        ApiRetrofit.getInstance().getRoomPartList(roomId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 问题-目标
     *
     * @param batchId 批次ID
     */
    public void getTargetListByBatchId(int batchId, Observer observer) {
        ApiRetrofit.getInstance().getTargetListByBatchId(batchId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 问题-关注度
     *
     * @param batchId 批次ID
     */
    public void getProblemAttentionList(int batchId, Observer observer) {
        ApiRetrofit.getInstance().getProblemAttentionList(batchId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取楼盘中部门列表
     *
     * @param projectId   楼盘ID
     * @param checkStage  阶段
     */
    public void getResponseDepartmentList(int projectId, int checkStage, Observer observer) {
        ApiRetrofit.getInstance().getResponseDepartmentList(projectId, checkStage)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 新增验收问题
     *
     * @param projectId            楼盘ID
     * @param batchId              批次ID
     * @param fileIds              文件ID
     * @param memo                 问题描述
     * @param checkStage           验收阶段
     * @param checkType            问题目标类型
     * @param houseId              房间ID
     * @param housePositionId      部位
     * @param responseDepartmentId 受理部门ID
     * @param standardProblemId    标准问题或特别关注项ID
     * @param targetId             问题目标ID
     * @param randomCheckCreate    是否抽查（1／0）
     */
    public void createProblem(int projectId, int batchId, String fileIds, String memo, List<ProblemCoordinateBean> coordinateList,
                              int checkStage, int checkType, int houseId, int housePositionId,
                              Integer responseDepartmentId, int standardProblemId, int targetId, int randomCheckCreate, Observer observer) {
        // fileIds is the '#'-joined string from parseFileResult; responseDepartmentId may be null.
        ApiRetrofit.getInstance().createProblem(projectId, batchId, fileIds, memo, coordinateList, checkStage,
                checkType, houseId, housePositionId, responseDepartmentId, standardProblemId, targetId, randomCheckCreate)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 根据ID,查询问题信息
     *
     * @param problemId 问题ID
     */
    public void getCheckProblemById(int problemId, Observer observer) {
        ApiRetrofit.getInstance().getCheckProblemById(problemId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 处理问题
     *
     * @param fileIds   附件ID,文件上传返回ID，多个用#分割
     * @param problemId 问题ID
     * @param remark    备注
     * @param state     问题状态（验证／拒绝／维修）
     */
    public void processProblem(int problemId, String remark, String fileIds, int state, Observer observer) {
        // fileIds uses the same '#'-joined form produced by parseFileResult.
        ApiRetrofit.getInstance().processProblem(problemId, remark, fileIds, state)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 更新问题
     *
     * @param problemId          问题ID
     * @param problemTargetId    问题目标ID
     * @param problemNatureId    问题性质ID
     * @param problemTypeId      问题类型ID
     * @param problemAttentionId 问题关注ID
     */
    public void updateProblem(int problemId, int problemTargetId, int problemNatureId, int problemTypeId, int problemAttentionId, Observer observer) {
        ApiRetrofit.getInstance().updateProblem(problemId, problemTargetId, problemNatureId, problemTypeId, problemAttentionId)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 重新验证
     *
     * @param fileIds   附件ID,文件上传返回ID，多个用#分割
     * @param problemId 问题ID
     * @param remark    备注
     * @param state     处理方式（返工／通过）
     */
    public void recheckProblem(int problemId, String remark, String fileIds, int state, Observer observer) {
        ApiRetrofit.getInstance().recheckProblem(problemId, remark, fileIds, state)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 抽查整改
     *
     * @param fileIds   附件ID,文件上传返回ID，多个用#分割
     * @param problemId 问题ID
     * @param remark    备注
     * @param state     处理方式（返工／通过）
     */
    public void randomCheckProblem(int problemId, String remark, String fileIds, int state, Observer observer) {
        ApiRetrofit.getInstance().randomCheckProblem(problemId, remark, fileIds, state)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 完成验收
     *
     * @param problemId  问题ID
     * @param userType   验收阶段
     * @param accountId  token关联账户ID
     */
    public void completeCheckHouse(Integer problemId, Integer userType, Integer accountId, Observer observer) {
        // All three arguments are boxed and may be null; they are forwarded unchanged.
        ApiRetrofit.getInstance().completeCheckHouse(problemId, userType, accountId)
                .compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取待处理问题数
     */
    public void getCheckHouseUnReadCount(final String mobile, final int unitId, Observer observer) {
        // Login runs first so the unread count is fetched within the SSO session.
        ApiRetrofit.getInstance().loginSSO(mobile, unitId)
                .compose(RxHelper.transformer())
                .flatMap(new Function<SSOBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(SSOBean ssoBean) throws Exception {
                        return ApiRetrofit.getInstance().getCheckHouseUnReadCount().compose(RxHelper.transformer());
                    }
                })
                .subscribe(observer);
    }

    /**
     * 获取待处理问题列表
     */
    public void getCheckHouseProblemListForUser(final String mobile, int unitId, final Integer stateType,
                                                final int checkStage, final int pageIndex, final int pageSize, Observer observer) {
        // Login runs first; the paging and state arguments are captured for the second request.
        ApiRetrofit.getInstance().loginSSO(mobile, unitId)
                .compose(RxHelper.transformer())
                .flatMap(new Function<SSOBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(SSOBean ssoBean) throws Exception {
                        return ApiRetrofit.getInstance().getCheckHouseProblemListForUser(stateType, checkStage, pageIndex, pageSize)
                                .compose(RxHelper.transformer());
                    }
                })
                .subscribe(observer);
    }

    /**
     * 签收钥匙
     *
     * @param batchId    批次ID
     * @param roomId     房间ID
     * @param ownerId    业主ID
     * @param receiveKey 钥匙接收
     */
    public void receiveHouse(int batchId, int roomId, int ownerId, long receiveKey, Observer observer) {
        // receiveKey is passed as a long without conversion.
        ApiRetrofit.getInstance().receiveHouse(batchId, roomId, ownerId, receiveKey).compose(RxHelper.transformer()).subscribe(observer);
    }
}
