/*
 * Declares, as a Retrofit service interface, a set of HTTP POST calls: each method binds one path
 * to a request body serialized from its argument and a reply deserialized into an HttpResult that
 * wraps a typed payload. Retrofit generates the implementation at runtime, so the paths, header
 * names and generic return types here are the whole contract, while the base URL and converters
 * come from wherever the instance is built. Every method returns an RxJava Observable, which sends
 * nothing until subscribed and repeats the request for each new subscription. Paths with a leading
 * slash resolve from the host root, paths without one from the base URL's path.
 */
package com.hd.restful.api;

import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.modules.car.model.ErpOrgTreeRequest;
import com.hd.patrolsdk.modules.car.model.GetCarPortByOrgId;
import com.hd.patrolsdk.modules.car.model.PaymentUserFromErpRequest;
import com.hd.patrolsdk.modules.chat.model.HistoryMessage;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetailRequest;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderListRequest;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;
import com.hd.patrolsdk.modules.delivery.UpdateDeliveryOrderStatusRequest;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailRequest;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListRequest;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.CreateRepairPayOrderRequest;
import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;
import com.hd.patrolsdk.modules.paidservice.bean.ErpMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.bean.MaterialDetailInfoRequest;
import com.hd.patrolsdk.modules.paidservice.bean.MaterialOrderListRequest;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.RepairPayOrderResponse;
import com.hd.patrolsdk.modules.paidservice.bean.SavePayFeeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseOrderRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseReasonInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCommonRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderListRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderTypeCommonRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceFeedbackReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderAcceptReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderCloseReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderConfirmReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderDetailReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderReportReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListResp;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleUserReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryResp;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseDetailReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseEditReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListResp;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditResp;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitRecordReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitRecordResp;
import com.hd.patrolsdk.modules.status.bean.ResultKeeperInfo;
import com.hd.patrolsdk.netty.model.TaskArray;
import com.hd.patrolsdk.netty.model.request.GetPatrolTaskReq;
import com.hd.patrolsdk.netty.model.request.SendPersonFinishReq;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.admin.ResetPwRequest;
import com.hd.restful.model.app.AddressBookRequest;
import com.hd.restful.model.app.AddressBookResponse;
import com.hd.restful.model.app.AuthorityRequest;
import com.hd.restful.model.app.AuthorityResponse;
import com.hd.restful.model.app.DefaultDataRequest;
import com.hd.restful.model.app.DefaultDataResponse;
import com.hd.restful.model.app.DepartmentListResponse;
import com.hd.restful.model.app.DepartmentPersonalRequest;
import com.hd.restful.model.app.DepartmentPersonnelResponse;
import com.hd.restful.model.app.EventLabelRequest;
import com.hd.restful.model.app.EventLabelResponse;
import com.hd.restful.model.app.GetDutyStatusResponse;
import com.hd.restful.model.app.HistoricalTaskRequest;
import com.hd.restful.model.app.HistoricalTaskResponse;
import com.hd.restful.model.app.HouseOwnerRequest;
import com.hd.restful.model.app.HouseOwnerResponse;
import com.hd.restful.model.app.HouseRequest;
import com.hd.restful.model.app.HouseResponse_1;
import com.hd.restful.model.app.ListMessageRequest;
import com.hd.restful.model.app.MyEventRequest;
import com.hd.restful.model.app.MyEventResponse;
import com.hd.restful.model.app.MyNewsAndUrgentResponse;
import com.hd.restful.model.app.PatTaskStatusRequest;
import com.hd.restful.model.app.PatTaskStatusResponse;
import com.hd.restful.model.app.PmImUserResponse;
import com.hd.restful.model.app.SearchAddressBookRequest;
import com.hd.restful.model.app.SearchInfos;
import com.hd.restful.model.app.ShowRequest;
import com.hd.restful.model.app.ShowResponse;
import com.hd.restful.model.app.TransferTaskListRequest;
import com.hd.restful.model.app.TransferTaskListResponse;
import com.hd.restful.model.app.TreeRequest;
import com.hd.restful.model.app.TreeResponse;
import com.hd.restful.model.app.UploadAllPatStatusRequest;
import com.hd.restful.model.app.UploadAllPatStatusResponse;
import com.hd.restful.model.app.UploadPatPointRep;
import com.hd.restful.model.app.UploadPatPointRequest;
import com.hd.restful.model.app.UserContactRequest;
import com.hd.restful.model.app.UserContactResponse;
import com.hd.restful.model.bean.ImUser;
import com.hd.restful.model.check.dealwith.AuditCommentRequest;
import com.hd.restful.model.check.dealwith.AuditCommentResponse;
import com.hd.restful.model.check.dealwith.AuditPostRequest;
import com.hd.restful.model.check.dealwith.AuditPostResponse;
import com.hd.restful.model.check.detail.ComplaiantDetailResponse;
import com.hd.restful.model.check.detail.ComplainDetailReponse;
import com.hd.restful.model.check.list.AuditResponse;
import com.hd.restful.model.check.list.CommentListRequest;
import com.hd.restful.model.check.list.CommentListResponse;
import com.hd.restful.model.check.list.ComplaiantResponse;
import com.hd.restful.model.check.list.ComplainResponse;
import com.hd.restful.model.check.list.PostMainRequest;
import com.hd.restful.model.check.list.PostMainResponse;
import com.hd.restful.model.check.list.RejectReasonResponse;
import com.hd.restful.model.check.list.ReportPostListResponse;
import com.hd.restful.model.idcard.IdCardRequest;
import com.hd.restful.model.idcard.IdCardResp;
import com.hd.restful.model.message.GpsRequest;
import com.hd.restful.model.message.MessageCenterResponse;
import com.hd.restful.model.message.ReadFlagRequest;
import com.hd.restful.model.message.RegisterPushIDRequest;
import com.hd.restful.model.message.SyncTaskRequest;
import com.hd.restful.model.problem.ProblemInfoResponse;
import com.hd.restful.model.releasepass.CheckPassInfoResponse;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;
import com.hd.restful.model.releasepass.GetPassInfoResponse;
import com.hd.restful.model.visitorInfo.VisitorInfoRequest;
import com.hd.restful.model.visitorInfo.VisitorInfoResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Calls are grouped loosely by area; the Javadoc-marked ERP, paid-service, rental and delivery
 * blocks further down all take the caller's token as the Authorization header. Some paths are
 * bound by two methods with different request or response types (listEventTask, postComplainList,
 * closeOrder), so the same endpoint gets differently shaped bodies or replies and a path change
 * must be made in each method.
 */
public interface AppApi {

    /**
     * 查询巡逻权限
     */
    @POST("api/propertyapi/queryPatrolaAuthority")
    Observable<HttpResult<List<AuthorityResponse.Data>>> queryPatrolaAuthority(@Body AuthorityRequest request);

    @POST("scp-communityplatformapicomponent/app/queryDepartmentList")
    Observable<HttpResult<List<DepartmentListResponse>>> queryDepartmentList(@Header("Authorization") String token);

    /**
     * Same component and header as the department list call, but it also posts a
     * DepartmentPersonalRequest and gets back a list. If the token passed in is null, Retrofit
     * omits the Authorization header instead of sending an empty one.
     */
    @POST("scp-communityplatformapicomponent/app/queryDepartmentPersonnel")
    Observable<HttpResult<List<DepartmentPersonnelResponse>>> queryDepartmentPersonnel(@Header("Authorization") String token, @Body DepartmentPersonalRequest request);

    /**
     * 获取所有事件标签
     */
    @POST("/scp-communityplatformapicomponent/app/eventLabelList")
    Observable<HttpResult<EventLabelResponse>> queryEventLabelList(@Header("Authorization") String ssoToken, @Body EventLabelRequest request);


    /**
     * 获取事件列表列表
     */
    @POST("/scp-communityplatformapicomponent/app/queryMyEvent")
    Observable<HttpResult<MyEventResponse>> queryMyEvent(@Header("Authorization") String ssoToken, @Body MyEventRequest request);
    /**
     * appmanager登陆默认数据
     *
     */
    @POST("api/patrolapi/patrolLogin/loginInitData")
    Observable<HttpResult<DefaultDataResponse>> queryDefaultData(@Header("Authorization") String token, @Body DefaultDataRequest request);

    /**
     * 修改密码
     */
    @POST("/api/patrolapi/thirdProperty/resetPassword")
    Observable<HttpResult<String>> modifyPasswordTmp(@Header("Authorization")String token,@Body ResetPwRequest request);

    /**
     * 查询楼层
     */
    @POST("/api/patrolapi/patrolBase/queryFloor")
    Observable<HttpResult<TreeResponse>> queryTree(@Header("Authorization")String token,@Body TreeRequest request);

    /**
     * 查询户下人员
     */
    @POST("/api/patrolapi/patrolBase/queryHouse")
    Observable<HttpResult<HouseResponse_1>> queryHouse(@Header("Authorization")String token,@Body HouseRequest request);


    /**
     * 查询房屋业主
     */
    @POST("/api/patrolapi/patrolBase/queryHousehold")
    Observable<HttpResult<List<HouseOwnerResponse>>> queryHouseOwner(@Body HouseOwnerRequest request);

    /**
     * 同步我的事件或指令状态
     *
     */
    @POST("api/patrolapi/patrolEventTask/synchEventStatus")
    Observable<HttpResult<String>> synchEventStatus(@Header("Authorization")String token, @Body SyncTaskRequest request);

    /**
     * 读取消息
     *
     */
    @POST("/api/patrolapi/patrolLogin/readFlag")
    Observable<HttpResult<Object>> readFlag(@Header("Authorization")String token, @Body ReadFlagRequest request);

    /**
     * 上传点位状态
     *
     */
    @POST("api/patrolapi/patrolTask/uploadPatPoint")
    Observable<HttpResult<UploadPatPointRep>> uploadPatPoint(@Header("Authorization")String token, @Body UploadPatPointRequest request);

    /*查询用户我收到的消息 */
    @POST("api/patrolapi/patrolMessage/listMessageApi")
    Observable<HttpResult<MyNewsAndUrgentResponse>> queryMyNewsAndUrgentTask(@Header("Authorization")String token, @Body ListMessageRequest request);
    /**
     * 消息中心
     *
     */
    @POST("/api/patrolapi/patrolLogin/messageCenterList")
    Observable<HttpResult<MessageCenterResponse>> messageCenterList(@Header("Authorization")String token, @Body Object requset);

    /**
     * 查询历史收到的指令事件列表（返回List）
     *
     */
    @POST("api/patrolapi/patrolTask/listHistoryTaskApi")
    Observable<HttpResult<List<HistoricalTaskResponse>>> queryHistoricalTask(@Header("Authorization")String token, @Body HistoricalTaskRequest request);
    /**
     * 查询历史收到的指令事件列表& 获取我的事件列表
     *
     */
    @POST("api/patrolapi/patrolEventTask/listEventTask")
    Observable<HttpResult<TaskListBean>> getTaskList(@Header("Authorization")String token, @Body TaskListRequest requset);

    /**
     * 查询当前接收人可转让物业的任务信息(查询当前接收人可转让物业的手机端code)
     *
     */
    @POST("/api/patrolapi/patrolTask/listTransferProperty")
    Observable<HttpResult<List<TransferTaskListResponse>>> queryListTransferProperty(@Header("Authorization")String token, @Body TransferTaskListRequest request);

    /**
     * 获取事件对应指令列表
     *
     */
    @POST("api/patrolapi/patrolEventTask/listEventTask")
    Observable<HttpResult<TaskListBean>> getTaskDetail(@Header("Authorization")String token, @Body TaskDetailRequest request);

    /**
     * 更新任务状态
     */
    @POST("api/patrolapi/patrolTask/patTaskStatus")
    Observable<HttpResult<PatTaskStatusResponse>> updatePatTaskStatus(@Header("Authorization")String token, @Body PatTaskStatusRequest request);

    /**
     * 上传巡逻打卡记录
     */
    @POST("api/patrolapi/patrolTask/uploadAllPatStatus")
    Observable<HttpResult<UploadAllPatStatusResponse>> uploadAllPatStatus(@Header("Authorization")String token, @Body UploadAllPatStatusRequest request);

    /**
     * 查询工单未读数量
     */
    @POST("/api/patrolapi/patrolPush/getUnreadLogNum")
    Observable<HttpResult<Integer>> getUnreadLogNum(@Header("Authorization")String token, @Body Object object);

    /**
     * 获取工单数量
     *
     */
    @POST("api/patrolapi/patrolEventTask/taskNumStatistics")
    Observable<HttpResult<Object>> getTaskNumber(@Header("Authorization")String token, @Body Object requset);


    /**
     * 推送注册
     *
     */
    @POST("api/patrolapi/registerPushID")
    Observable<HttpResult<String>> registerPushID(@Header("Authorization")String token, @Body RegisterPushIDRequest request);

    /**
     * 查找通讯录
     *
     */
    @POST("/api/propertyapi/pm/addressBookSearch")
    Observable<HttpResult<List<SearchInfos>>> searchAddressBook(@Header("Authorization")String token, @Body SearchAddressBookRequest request);

    /**
     * 获取通讯录
     */
    @POST("/api/propertyapi/pm/getAddressBook")
    Observable<HttpResult<List<AddressBookResponse>>> queryAddressBook(@Header("Authorization")String token, @Body AddressBookRequest request);

    /**
     * 获取用户的事件任务列表
     */
    @POST("api/patrolapi/patrolEventTask/listUserEventTask")
    Observable<HttpResult<TaskListBean>> getUserTaskList(@Header("Authorization")String token, @Body TaskListRequest requset);

    //获取用户信息
    @POST("/api/propertyapi/PmImUser/pullContacts")
    Observable<HttpResult<UserContactResponse>> queryUserInfos(@Header("Authorization")String token, @Body UserContactRequest request);

    //分页获取IM用户
    @POST("/api/propertyapi/PmImUser/imUserPage")
    Observable<HttpResult<List<ImUser>>> imUserPage(@Header("Authorization")String token, @Body Object object);

    //IM用户会话
    @POST("/api/propertyapi/PmImUser/imUserSession")
    Observable<HttpResult<Boolean>> imUserSession(@Header("Authorization")String token, @Body Object object);

    //物业登录初始化数据
    @POST("/api/propertyapi/pm/pmLoginInitData")
    Observable<HttpResult<PmImUserResponse>> pmLoginInitData(@Header("Authorization")String token, @Body Object object);


    //上传图片
    @Multipart
    @POST("api/patrolapi/image/uploadImageByAttachment")
    Observable<HttpResult<String>> uploadImage(@Part MultipartBody.Part file);

    /**
     * Both the request and the payload element type come from the netty.model package, not
     * restful.model, so changing GetPatrolTaskReq or TaskArray also changes this call's JSON. The
     * payload is a list, one TaskArray per element.
     */
    @POST("api/patrolapi/patrolTask/initPatrolTask")
    Observable<HttpResult<List<TaskArray>>> getPatrolTask(@Header("Authorization")String token, @Body GetPatrolTaskReq request);

    /**
     * Posts a SendPersonFinishReq to the patrolEventTask area and gets back only a String payload.
     * It is a separate endpoint from synchEventStatus, which sits in the same area and takes a
     * SyncTaskRequest.
     */
    @POST("api/patrolapi/patrolEventTask/finishEventStatus")
    Observable<HttpResult<String>> finishEventStatus(@Header("Authorization")String token, @Body SendPersonFinishReq request);

    //展示私信小黑板弹窗
    @Headers("FrontType: egc-property-access")
    @POST("/api/patrolapi/patrolShow")
    Observable<HttpResult<ShowResponse>> showNotice(@Body ShowRequest request);

    /**
     * Despite the get prefix, this sends a GpsRequest body with the token to gpsIntime, and its
     * only payload is a String, so any data the call moves travels in the request.
     */
    @POST("api/patrolapi/gpsIntime")
    Observable<HttpResult<String>> getDeviceGps(@Header("Authorization")String token,@Body GpsRequest request);

    /**
     * 获取物业问题类型
     */
    @POST("/api/propertyapi/pm/getProblemInfo")
    Observable<HttpResult<ProblemInfoResponse>> queryProblemInfo(@Body Object object);

    /**
     * 获取缓存会话列表
     *
     */
    @POST("/api/propertyapi/pm/imDataRoaming/querySessionList")
    Observable<HttpResult<HistoryMessage>> initChatListOnServer(@Body Object object);

    /**
     * 上传缓存会话列表
     */
    @POST("/api/propertyapi/pm/imDataRoaming/saveSessionList")
    Observable<HttpResult<String>> uploadConversationList(@Body Object object);

    //获取管家的信息
    @POST("/api/propertyapi/pm/getHKeeperInfo")
    Observable<HttpResult<ResultKeeperInfo>> queryHKeeperInfo(@Body Object object);

    //同步管家的值班状态
    @POST("/api/propertyapi/pm/sysnDutyStatus")
    Observable<HttpResult<String>> sysnDutyStatus(@Body Object object);

    //获取管家的值班状态
    @POST("/api/propertyapi/pm/getDutyStatus")
    Observable<HttpResult<GetDutyStatusResponse>> getDutyStatus(@Body Object object);

    //更新管家信息
    @POST("/api/propertyapi/pm/updateHKeeperInfo")
    Observable<HttpResult<String>> updateHkeeperInfo(@Body Object object);

    //获取用户信息(扫描身份证二维码)
    @POST("api/propertyapi/resident/getResidentInfoByQrCode")
    Observable<HttpResult<IdCardResp>> getIdCardData(@Header("Authorization")String token, @Body IdCardRequest request);

    /**
     * 获取访客信息(扫描访客二维码)
     */
    @POST("api/propertyapi/visitor/getVisitorInfo")
    Observable<HttpResult<VisitorInfoResponse>> getVisitorInfoData(@Header("Authorization")String token, @Body VisitorInfoRequest request);

    /**
     * Takes no token parameter, so this call adds no per-call Authorization header; it posts a
     * typed PostMainRequest, unlike most forum calls below, which accept any Object as the body.
     */
    @POST("api/propertyapi/forum/toAuditSummary")
    Observable<HttpResult<PostMainResponse>> toAuditSummary(@Body PostMainRequest request);

    /**
     * The body is a plain Object, so nothing at compile time fixes its fields; the converter
     * serializes whatever the caller passes, and the caller must build the shape the server
     * expects.
     */
    @POST("/api/propertyapi/pass/checkPassInfo")
    Observable<HttpResult<CheckPassInfoResponse>> checkPassInfo (@Body Object object);

    /**
     * The method name drops the My that appears in the path getMyPassInfoList; a search for the
     * path string will not find this method under its Java name.
     */
    @POST("/api/propertyapi/pass/getMyPassInfoList")
    Observable<HttpResult<GetPassInfoListResponse>> getPassInfoList (@Body Object object);

    /**
     * Shares GetPassInfoResponse with the QR-code lookup below; the two calls differ only in path
     * and in whatever key the untyped body carries, so a change to that response type affects
     * both.
     */
    @POST("/api/propertyapi/pass/getPassInfo")
    Observable<HttpResult<GetPassInfoResponse>> getPassInfoByUuid (@Body Object object);

    /**
     * Second way to fetch a single pass, by the body the caller builds for the QR-code path; the
     * reply is parsed into the same GetPassInfoResponse as the uuid lookup.
     */
    @POST("/api/propertyapi/pass/getPassInfoByQrcode")
    Observable<HttpResult<GetPassInfoResponse>> getPassInfoByQrcode (@Body Object object);

    /**
     * Unlike the other pass calls, which each return one response object, this payload is a list
     * of GetPassCheckListResponse.
     */
    @POST("/api/propertyapi/pass/getPassCheckList")
    Observable<HttpResult<List<GetPassCheckListResponse>>> getPassCheckList (@Body Object object);

    /**
     * 获取投诉建议列表
     */
    @POST("api/propertyapi/forum/postComplainList")
    Observable<HttpResult<ComplainResponse>> getComplainList(@Body Object object);
    /**
     * 获取投诉建议详情
     */
    @POST("api/propertyapi/forum/postComplainDetail")
    Observable<HttpResult<ComplainDetailReponse>> getComplainDetail(@Body Object object);
    /**
     * 审核投诉单
     */
    @POST("api/propertyapi/forum/auditPostComplain")
    Observable<HttpResult<String>> auditComplain(@Body Object object);
    /**
     * 审核帖子
     */
    @POST("api/propertyapi/forum/multiAuditPost")
    Observable<HttpResult<AuditPostResponse>> auditPost(@Body AuditPostRequest object);
    /**
     * 获取投诉帖子列表
     */
    @POST("api/propertyapi/forum/postComplainList")
    Observable<HttpResult<ReportPostListResponse>> postComplainList(@Body Object object);

    /**
     * 获取投诉人列表
     */
    @POST("api/propertyapi/forum/accComplainList")
    Observable<HttpResult<ComplaiantResponse>> getComplainantList(@Body Object object);
    /**
     * 投诉人详情
     */
    @POST("api/propertyapi/forum/accComplainDetail")
    Observable<HttpResult<ComplaiantDetailResponse>> getComplaiantDetail(@Body Object object);

    /**
     * 审核投诉人
     */
    @POST("api/propertyapi/forum/auditAccComplain")
    Observable<HttpResult<String>> auditComplainant(@Body Object object);

    /**
     * 拒绝原因
     */
    @POST("api/propertyapi/forum/remarkList")
    Observable<HttpResult<List<RejectReasonResponse.Data>>> remarkList(@Body Object object);

    /**
     * 评论审核列表
     */
    @POST("api/propertyapi/forum/commentList")
    Observable<HttpResult<CommentListResponse>> getAuditCommnetList(@Body CommentListRequest object);

    /**
     * 帖子审核列表
     */
    @POST("api/propertyapi/forum/postMultiAuditList")
    Observable<HttpResult<AuditResponse>> getAuditList(@Body Object object);

    /**
     * 审核评论
     */
    @POST(" /api/propertyapi/forum/auditComment")
    Observable<HttpResult<AuditCommentResponse>> auditComment(@Body AuditCommentRequest object);


    /**
     * ERP公用相关接口
     */
    @POST("api/propertyapi/payment/getUnlimited")
    Observable<HttpResult<MiniProgramCodeInfo>> getMiniProgramCode(@Header("Authorization")String token, @Body MiniProgramCodeRequest request);

    /**
     * Sits in the ERP block but posts to a paidMaintenance path; it sends a
     * CreateRepairPayOrderRequest with the token and gets back a RepairPayOrderResponse.
     */
    @POST("api/propertyapi/paidMaintenance/payOrder")
    Observable<HttpResult<RepairPayOrderResponse>> createPayOrder(@Header("Authorization")String token, @Body CreateRepairPayOrderRequest request);

    /**
     * AddressBook is reused as the payload model in three shapes in this block: a list here, a
     * single object from the org-tree call, and a BaseListBean page from the carport call, so a
     * field change to it affects all three replies.
     */
    @POST("api/propertyapi/payment/housePaymentUserInfo")
    Observable<HttpResult<List<AddressBook>>> queryPaymentUserFromErp(@Header("Authorization")String token, @Body PaymentUserFromErpRequest request);

    /**
     * Returns a single AddressBook rather than a list; the tree content comes back nested inside
     * that one object, as the response model defines.
     */
    @POST("api/propertyapi/org/orgNextTreeHasHouse")
    Observable<HttpResult<AddressBook>> queryErpOrgTree(@Header("Authorization")String token, @Body ErpOrgTreeRequest request);

    /**
     * The payload is wrapped in BaseListBean, the same wrapper the delivery order list uses, here
     * with AddressBook elements.
     */
    @POST("api/propertyapi/parking/getPageCarportByOrgId")
    Observable<HttpResult<BaseListBean<AddressBook>>> getCarPortByOrgId(@Header("Authorization")String token, @Body GetCarPortByOrgId request);


    /**
     * 有偿服务相关接口
     */
    @POST("api/propertyapi/paidMaintenance/roleList")
    Observable<HttpResult<ServiceRoleListResp>> getRolePageList(@Header("Authorization")String token, @Body ServiceRoleListReq request);

    /**
     * Returns a plain list of ServiceUserVo, while the role call above it returns a
     * ServiceRoleListResp wrapper, so the two listings are parsed differently.
     */
    @POST("api/propertyapi/paidMaintenance/userList")
    Observable<HttpResult<List<ServiceUserVo>>> getRoleUserList(@Header("Authorization")String token, @Body ServiceRoleUserReq request);

    /**
     * ServiceCommonRequest is shared with the pending-amount call below; adding a field to it
     * changes the JSON of both requests.
     */
    @POST("api/propertyapi/paidMaintenance/listPrimaryCategory")
    Observable<HttpResult<List<ServiceCategoryInfo>>> queryServiceCategoryList(@Header("Authorization")String token, @Body ServiceCommonRequest request);

    /**
     * Sub-categories use their own request and response pair, unlike the primary category call
     * above, which returns a bare list.
     */
    @POST("api/propertyapi/paidMaintenance/listCategory")
    Observable<HttpResult<ServiceSubCategoryResp>> queryServiceSubCategoryList(@Header("Authorization")String token, @Body ServiceSubCategoryReq request);

    /**
     * The body is a raw String rather than a model, so how it appears on the wire depends on which
     * converter the Retrofit instance uses for String.
     */
    @POST("api/propertyapi/paidMaintenance/closeReasonList")
    Observable<HttpResult<List<ServiceCloseReasonInfo>>> getCloseReasonList(@Header("Authorization")String token, @Body String body);

    /**
     * Uses the same ServiceHandleOrderReq type as handleOrder but posts to the dealOrder path;
     * both take that request type, so it cannot tell the two apart.
     */
    @POST("api/propertyapi/paidMaintenance/dealOrder")
    Observable<HttpResult<String>> dealOrder(@Header("Authorization")String token, @Body ServiceHandleOrderReq request);

    /**
     * The payload is declared as Object, so no typed model is bound and callers must interpret
     * whatever the converter produced; the related toDealSummary call returns a typed
     * DealAmountBean instead.
     */
    @POST("api/propertyapi/paidMaintenance/notifySummary")
    Observable<HttpResult<Object>> queryPendingOrderAmount(@Header("Authorization")String token, @Body ServiceCommonRequest request);

    /**
     * Binds the closeOrder path with ServiceCloseOrderRequest; closePaidServiceOrder binds the
     * same path with ServiceOrderCloseReq, so the server receives two body shapes at one endpoint.
     */
    @POST("api/propertyapi/paidMaintenance/closeOrder")
    Observable<HttpResult<String>> closeOrder(@Header("Authorization")String token, @Body ServiceCloseOrderRequest request);

    /**
     * Accepts an order with a ServiceOrderAcceptReq; like the other order-state calls in this
     * block, the only payload is a String.
     */
    @POST("api/propertyapi/paidMaintenance/acceptOrder")
    Observable<HttpResult<String>> acceptPaidServiceOrder(@Header("Authorization")String token, @Body ServiceOrderAcceptReq request);

    /**
     * Same path as closeOrder above, but with the ServiceOrderCloseReq type; changing this path
     * without also changing closeOrder would split the two calls across endpoints.
     */
    @POST("api/propertyapi/paidMaintenance/closeOrder")
    Observable<HttpResult<String>> closePaidServiceOrder(@Header("Authorization")String token, @Body ServiceOrderCloseReq request);

    /**
     * Confirms an order with its own ServiceOrderConfirmReq type and returns a String payload like
     * the other order-state calls.
     */
    @POST("api/propertyapi/paidMaintenance/confirmOrder")
    Observable<HttpResult<String>> confirmPaidServiceOrder(@Header("Authorization")String token, @Body ServiceOrderConfirmReq request);

    /**
     * Shares ServiceHandleOrderReq with dealOrder; only the path handleOrder tells the server
     * which step is meant.
     */
    @POST("api/propertyapi/paidMaintenance/handleOrder")
    Observable<HttpResult<String>> handleOrder(@Header("Authorization")String token, @Body ServiceHandleOrderReq request);

    /**
     * Posts a ServiceOrderReportReq to handleReport; the report orders it acts on are those listed
     * by queryReportOrderList below.
     */
    @POST("api/propertyapi/paidMaintenance/handleReport")
    Observable<HttpResult<String>> handlePaidServiceReport(@Header("Authorization")String token, @Body ServiceOrderReportReq request);

    /**
     * ServiceOrderDetail is also the element type of both order-list calls below, so a field added
     * to it changes the detail reply and every list item.
     */
    @POST("api/propertyapi/paidMaintenance/detailOrder")
    Observable<HttpResult<ServiceOrderDetail>> queryPaidServiceOrderDetail(@Header("Authorization")String token, @Body ServiceOrderDetailReq request);

    /**
     * Uses the same ServiceOrderListRequest and CommonListBean wrapper as the report list below;
     * only the path differs between the two listings.
     */
    @POST("api/propertyapi/paidMaintenance/listOrder")
    Observable<HttpResult<CommonListBean<ServiceOrderDetail>>> queryServiceOrderList(@Header("Authorization")String token, @Body ServiceOrderListRequest request);

    /**
     * Report orders come back in the same CommonListBean of ServiceOrderDetail as the normal order
     * list, so one parser and adapter can serve both.
     */
    @POST("api/propertyapi/paidMaintenance/listReportOrder")
    Observable<HttpResult<CommonListBean<ServiceOrderDetail>>> queryReportOrderList(@Header("Authorization")String token, @Body ServiceOrderListRequest request);

    /**
     * Saves a fee with a SavePayFeeRequest; the only result is a String payload.
     */
    @POST("api/propertyapi/paidMaintenance/savePayFee")
    Observable<HttpResult<String>> savePayFee(@Header("Authorization")String token, @Body SavePayFeeRequest request);

    /**
     * Sends a ServiceFeedbackReq with the token; the reply payload is a String.
     */
    @POST("api/propertyapi/paidMaintenance/feedback")
    Observable<HttpResult<String>> submitFeedback(@Header("Authorization")String token, @Body ServiceFeedbackReq request);

    /**
     * Unlike queryPendingOrderAmount, which returns an untyped Object, this summary is bound to
     * DealAmountBean and takes a ServiceOrderTypeCommonRequest.
     */
    @POST("api/propertyapi/paidMaintenance/toDealSummary")
    Observable<HttpResult<DealAmountBean>> queryOrderAmount(@Header("Authorization")String token, @Body ServiceOrderTypeCommonRequest request);

    /**
     * Materials use three different models: ErpMaterialInfo for list items, ServiceMaterialInfo
     * for detail and ServiceMaterialRequest for saving, so list items cannot be passed straight to
     * the detail or save calls.
     */
    @POST("api/propertyapi/paidMaintenance/listMaterial")
    Observable<HttpResult<List<ErpMaterialInfo>>> queryMaterialOrderList(@Header("Authorization")String token, @Body MaterialOrderListRequest request);

    /**
     * Looks up one material with a MaterialDetailInfoRequest and returns a ServiceMaterialInfo,
     * not the ErpMaterialInfo used by the list call.
     */
    @POST("api/propertyapi/paidMaintenance/detailMaterial")
    Observable<HttpResult<ServiceMaterialInfo>> queryMaterialDetail(@Header("Authorization")String token, @Body MaterialDetailInfoRequest request);

    /**
     * Saves materials with a ServiceMaterialRequest; the only result is a String payload.
     */
    @POST("api/propertyapi/paidMaintenance/saveMaterial")
    Observable<HttpResult<String>> saveMaterial(@Header("Authorization")String token, @Body ServiceMaterialRequest request);

    /**
     * 租赁平台租赁屋接口
     */
    @POST("api/propertyapi/erc/rentHouseInfo/listForHKeeper")
    Observable<HttpResult<RentHouseListResp>> queryRentHouseList(@Header("Authorization")String token, @Body RentHouseListReq request);

    /**
     * RentHouseInfo is the payload of both this detail call and the edit call below, so the edit
     * reply can be read with the same model as the detail reply.
     */
    @POST("api/propertyapi/erc/rentHouseInfo/getDetailForHKeeper")
    Observable<HttpResult<RentHouseInfo>> queryRentHouseInfo(@Header("Authorization")String token, @Body RentHouseDetailReq request);

    /**
     * Sends a RentHouseEditReq and receives a RentHouseInfo rather than a String, unlike most
     * write calls in this interface.
     */
    @POST("api/propertyapi/erc/rentHouseInfo/editForHKeeper")
    Observable<HttpResult<RentHouseInfo>> editRentHouseInfo(@Header("Authorization")String token, @Body RentHouseEditReq request);

    /**
     * Visit records are listed with a RentHouseVisitRecordReq and come back in a
     * RentHouseVisitRecordResp wrapper.
     */
    @POST("api/propertyapi/erc/visitRecord/listForHKeeper")
    Observable<HttpResult<RentHouseVisitRecordResp>> queryRentHouseVisitRecord(@Header("Authorization")String token, @Body RentHouseVisitRecordReq request);

    /**
     * One path, saveOrUpdateForHKeeper, serves this call; the RentHouseVisitEditReq body is all
     * the client sends, and the reply is a RentHouseVisitEditResp.
     */
    @POST("api/propertyapi/erc/visitRecord/saveOrUpdateForHKeeper")
    Observable<HttpResult<RentHouseVisitEditResp>> editRentHouseVisitRecord(@Header("Authorization")String token, @Body RentHouseVisitEditReq request);

    /**
     * 配送订单接口
     */
    @POST("api/propertyapi/onmSelectEmployeeOrder")
    Observable<HttpResult<BaseListBean<DeliveryOrderSummary>>> queryDeliveryOrderList(@Header("Authorization")String token, @Body DeliveryOrderListRequest request);

    /**
     * Fetches one order by a DeliveryOrderDetailRequest; its DeliveryOrderDetail model is separate
     * from the DeliveryOrderSummary items of the list call above.
     */
    @POST("api/propertyapi/onmSelectOrderDetail")
    Observable<HttpResult<DeliveryOrderDetail>> queryDeliveryOrderDetail(@Header("Authorization")String token, @Body DeliveryOrderDetailRequest request);

    /**
     * The payload is a boxed Integer inside HttpResult, so callers that unbox it should handle
     * null; its meaning is defined by the server.
     */
    @POST("api/propertyapi/onmUpdateOrder")
    Observable<HttpResult<Integer>> updateDeliveryOrderStatus(@Header("Authorization")String token, @Body UpdateDeliveryOrderStatusRequest request);

}
