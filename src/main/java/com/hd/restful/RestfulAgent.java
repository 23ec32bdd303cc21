/*
 * Routes each call of the admin, app and permit-through service interfaces to the client that
 * RestfulClient.getClient() returns. It hands back the Observable of HttpResult that the matching
 * interface produces, without changing the request or the result. Each method picks one of three
 * accessors on that client, getAdminApi, getAppApi or getPermitThroughApi, and forwards its
 * arguments in the same order, adding no logic, caching or error handling. The only state is the
 * single shared instance, created lazily by getInstance through a compare-and-set on an
 * AtomicReference kept in a nested holder class.
 */
package com.hd.restful;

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
import com.hd.restful.api.AdminApi;
import com.hd.restful.api.AppApi;
import com.hd.restful.api.PermitThroughApi;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.admin.AdminConfigRequest;
import com.hd.restful.model.admin.LoginRequest;
import com.hd.restful.model.admin.LoginResponse;
import com.hd.restful.model.admin.LogoutResponse;
import com.hd.restful.model.admin.ResetPwRequest;
import com.hd.restful.model.admin.UserDetailRequest;
import com.hd.restful.model.admin.UserDetailResponse;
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
import com.hd.restful.model.permitthrough.OpenOrCloseRequest;
import com.hd.restful.model.permitthrough.PostAddressRequest;
import com.hd.restful.model.permitthrough.PostAddressResponse;
import com.hd.restful.model.permitthrough.VisitorRecordListRequest;
import com.hd.restful.model.permitthrough.VisitorRecordRequest;
import com.hd.restful.model.permitthrough.VisitorRecordResponse;
import com.hd.restful.model.problem.ProblemInfoResponse;
import com.hd.restful.model.releasepass.CheckPassInfoResponse;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;
import com.hd.restful.model.releasepass.GetPassInfoResponse;
import com.hd.restful.model.visitorInfo.VisitorInfoRequest;
import com.hd.restful.model.visitorInfo.VisitorInfoResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MultipartBody;

/**
 * description: Restful Retrofit, 对client封装一层，提供异步接口
 *
 */
public class RestfulAgent implements AdminApi, AppApi, PermitThroughApi {

    /**
     * Private, so the only way to obtain an agent is getInstance; the empty body matters there,
     * because a candidate that loses a race is built and then dropped without leaving anything
     * behind.
     */
    private RestfulAgent() {
    }

    /**
     * Returns the shared agent with a lock-free loop: read the holder and return it if set,
     * otherwise build a candidate and try to publish it with compareAndSet(null, ins).
     * Package-private, so only code in com.hd.restful can reach it. Under contention two threads
     * may each build a candidate, but only the one whose compare-and-set succeeds is ever
     * returned; the other finds the reference already set and returns that winner.
     */
    static RestfulAgent getInstance() {
        // A caller goes round at most twice: if its compare-and-set fails, another thread has
        // already stored a non-null agent, nothing in this class clears it, so the next read
        // returns.
        for (; ; ) {
            RestfulAgent ins = Factory.INSTANCE.get();
            if (ins != null) {
                return ins;
            }
            // The candidate is built before publishing; if another thread wins the
            // compare-and-set, this object is discarded unused.
            ins = new RestfulAgent();
            // Succeeds only while the reference still holds null, so exactly one agent is ever
            // published even when several threads arrive together.
            if (Factory.INSTANCE.compareAndSet(null, ins)) {
                return ins;
            }
        }
    }

    /**
     * Holder whose static field is created when the class is first initialised, which happens on
     * the first access from getInstance.
     */
    private static class Factory {
        /**
         * Starts as null and is written only by the compare-and-set in getInstance, which never
         * replaces a non-null value, so once set it keeps the same agent.
         */
        private final static AtomicReference<RestfulAgent> INSTANCE = new AtomicReference<>();
    }


    /**
     * Login takes no token argument; the request goes straight to the admin interface and its
     * Observable is returned as is.
     */
    @Override
    public Observable<HttpResult<LoginResponse>> login(final LoginRequest loginRequest) {
        // The client is looked up anew on every call, so the agent keeps no reference to it and
        // always uses whatever getClient returns at that moment.
        return RestfulClient.getClient().getAdminApi().login(loginRequest);
    }

    /**
     * Takes the token as a separate string ahead of the request body, and both go to the admin
     * interface unchanged.
     */
    @Override
    public Observable<HttpResult<LogoutResponse>> logout(String Authorization, AdminConfigRequest appConfigRequest) {
        return RestfulClient.getClient().getAdminApi().logout(Authorization, appConfigRequest);
    }

    /**
     * queryPhone, sendSMSCode and verifyingSMSCode take the same LoginRequest type and return a
     * string payload; which interface method gets called is decided by the agent method chosen,
     * not by the request.
     */
    @Override
    public Observable<HttpResult<String>> queryPhone(LoginRequest loginRequest) {
        return RestfulClient.getClient().getAdminApi().queryPhone(loginRequest);
    }

    @Override
    public Observable<HttpResult<String>> sendSMSCode(LoginRequest loginRequest) {
        return RestfulClient.getClient().getAdminApi().sendSMSCode(loginRequest);
    }

    @Override
    public Observable<HttpResult<String>> verifyingSMSCode(LoginRequest loginRequest) {
        return RestfulClient.getClient().getAdminApi().verifyingSMSCode(loginRequest);
    }

    /**
     * This admin-side password change takes no token, unlike modifyPasswordTmp further down, which
     * goes to the app interface with one.
     */
    @Override
    public Observable<HttpResult<String>> modifyPassword(ResetPwRequest resetPwRequest) {
        return RestfulClient.getClient().getAdminApi().modifyPassword(resetPwRequest);
    }

    /**
     * Token and request are forwarded to the admin interface; the payload is a UserDetailResponse.
     */
    @Override
    public Observable<HttpResult<UserDetailResponse>> getUserDetail(String Authorization, UserDetailRequest userDetailRequest) {
        return RestfulClient.getClient().getAdminApi().getUserDetail(Authorization, userDetailRequest);
    }

    /**
     * Returns the same LogoutResponse type as logout and takes the same AdminConfigRequest, but
     * its first argument is the access token, passed as is.
     */
    @Override
    public Observable<HttpResult<LogoutResponse>> refreshToken(String accessToken, AdminConfigRequest adminConfigRequest) {
        return RestfulClient.getClient().getAdminApi().refreshToken(accessToken, adminConfigRequest);
    }

    /**
     * Although it sits beside the admin calls, this one is routed to the app interface; its
     * request is typed Object, so any value is accepted and no shape is checked before forwarding.
     */
    @Override
    public Observable<HttpResult<PmImUserResponse>> pmLoginInitData(String Authorization, Object pmLoginInitDataRequest) {
        return RestfulClient.getClient().getAppApi().pmLoginInitData(Authorization, pmLoginInitDataRequest);
    }

    /**
     * Every call from here to the end goes through getAppApi except the four permit-through calls;
     * where present, the first string argument is forwarded unchanged.
     */
    @Override
    public Observable<HttpResult<TreeResponse>> queryTree(String Authorization, TreeRequest treeResponse) {
        return RestfulClient.getClient().getAppApi().queryTree(Authorization, treeResponse);
    }

    /**
     * The payload type is HouseResponse_1, a single object rather than a list.
     */
    @Override
    public Observable<HttpResult<HouseResponse_1>> queryHouse(String Authorization, HouseRequest houseRequest) {
        return RestfulClient.getClient().getAppApi().queryHouse(Authorization, houseRequest);
    }

    /**
     * No token is taken; the payload is a list of HouseOwnerResponse wrapped in one HttpResult.
     */
    @Override
    public Observable<HttpResult<List<HouseOwnerResponse>>> queryHouseOwner(HouseOwnerRequest houseOwnerRequest) {
        return RestfulClient.getClient().getAppApi().queryHouseOwner(houseOwnerRequest);
    }

    /**
     * Only the token is sent; there is no request body argument.
     */
    @Override
    public Observable<HttpResult<List<DepartmentListResponse>>> queryDepartmentList(String Authorization) {
        return RestfulClient.getClient().getAppApi().queryDepartmentList(Authorization);
    }

    /**
     * The payload is a list of DepartmentPersonnelResponse for the given request.
     */
    @Override
    public Observable<HttpResult<List<DepartmentPersonnelResponse>>> queryDepartmentPersonnel(String Authorization, DepartmentPersonalRequest departmentPersonalReques) {
        return RestfulClient.getClient().getAppApi().queryDepartmentPersonnel(Authorization, departmentPersonalReques);
    }

    /**
     * Token and HistoricalTaskRequest are forwarded; the payload is a list of
     * HistoricalTaskResponse.
     */
    @Override
    public Observable<HttpResult<List<HistoricalTaskResponse>>> queryHistoricalTask(String Authorization, HistoricalTaskRequest historicalTaskRequest) {
        return RestfulClient.getClient().getAppApi().queryHistoricalTask(Authorization, historicalTaskRequest);
    }

    /**
     * Uses ListMessageRequest as its request; the payload is a single MyNewsAndUrgentResponse.
     */
    @Override
    public Observable<HttpResult<MyNewsAndUrgentResponse>> queryMyNewsAndUrgentTask(String Authorization, ListMessageRequest listMessageRequest) {
        return RestfulClient.getClient().getAppApi().queryMyNewsAndUrgentTask(Authorization, listMessageRequest);
    }

    /**
     * Token and MyEventRequest are forwarded; one MyEventResponse comes back.
     */
    @Override
    public Observable<HttpResult<MyEventResponse>> queryMyEvent(String Authorization, MyEventRequest myEventRequest) {
        return RestfulClient.getClient().getAppApi().queryMyEvent(Authorization, myEventRequest);
    }

    /**
     * Token and DefaultDataRequest are forwarded; the payload is a DefaultDataResponse.
     */
    @Override
    public Observable<HttpResult<DefaultDataResponse>> queryDefaultData(String Authorization, DefaultDataRequest defaultDataRequest) {
        return RestfulClient.getClient().getAppApi().queryDefaultData(Authorization, defaultDataRequest);
    }

    @Override
    public Observable<HttpResult<EventLabelResponse>> queryEventLabelList(String Authorization, EventLabelRequest eventLabelRequest) {
        return RestfulClient.getClient().getAppApi().queryEventLabelList(Authorization, eventLabelRequest);
    }

    /**
     * The payload is only a string, which the agent does not inspect.
     */
    @Override
    public Observable<HttpResult<String>> registerPushID(String Authorization, RegisterPushIDRequest registerPushIDRequest) {
        return RestfulClient.getClient().getAppApi().registerPushID(Authorization, registerPushIDRequest);
    }

    /**
     * Sends a GpsRequest with the token; the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> getDeviceGps(String Authorization, GpsRequest gpsRequest) {
        return RestfulClient.getClient().getAppApi().getDeviceGps(Authorization, gpsRequest);
    }

    /**
     * synchEventStatus and finishEventStatus both return string payloads but take different
     * request types: SyncTaskRequest here, SendPersonFinishReq next.
     */
    @Override
    public Observable<HttpResult<String>> synchEventStatus(String Authorization, SyncTaskRequest req) {
        return RestfulClient.getClient().getAppApi().synchEventStatus(Authorization, req);
    }

    @Override
    public Observable<HttpResult<String>> finishEventStatus(String Authorization, SendPersonFinishReq req) {
        return RestfulClient.getClient().getAppApi().finishEventStatus(Authorization, req);
    }

    /**
     * The payload is a list of TaskArray for the given GetPatrolTaskReq.
     */
    @Override
    public Observable<HttpResult<List<TaskArray>>> getPatrolTask(String Authorization, GetPatrolTaskReq req) {
        return RestfulClient.getClient().getAppApi().getPatrolTask(Authorization, req);
    }

    /**
     * The payload type is UploadPatPointRep, from the same model package as the request.
     */
    @Override
    public Observable<HttpResult<UploadPatPointRep>> uploadPatPoint(String Authorization, UploadPatPointRequest req) {
        return RestfulClient.getClient().getAppApi().uploadPatPoint(Authorization, req);
    }

    /**
     * Token and UploadAllPatStatusRequest are forwarded; an UploadAllPatStatusResponse comes back.
     */
    @Override
    public Observable<HttpResult<UploadAllPatStatusResponse>> uploadAllPatStatus(String Authorization, UploadAllPatStatusRequest uploadAllPatStatusRequest) {
        return RestfulClient.getClient().getAppApi().uploadAllPatStatus(Authorization, uploadAllPatStatusRequest);
    }

    /**
     * Token and PatTaskStatusRequest are forwarded; a PatTaskStatusResponse comes back.
     */
    @Override
    public Observable<HttpResult<PatTaskStatusResponse>> updatePatTaskStatus(String Authorization, PatTaskStatusRequest patTaskStatusRequest) {
        return RestfulClient.getClient().getAppApi().updatePatTaskStatus(Authorization, patTaskStatusRequest);
    }

    /**
     * The only call taking a multipart part: there is no token argument, the single
     * MultipartBody.Part goes to the app interface as is, and the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> uploadImage(MultipartBody.Part parts) {
        return RestfulClient.getClient().getAppApi().uploadImage(parts);
    }

    /**
     * Token plus an Object request; the payload is a MessageCenterResponse.
     */
    @Override
    public Observable<HttpResult<MessageCenterResponse>> messageCenterList(String Authorization, Object req) {
        return RestfulClient.getClient().getAppApi().messageCenterList(Authorization, req);
    }

    /**
     * The payload is typed Object, so callers get an untyped value back.
     */
    @Override
    public Observable<HttpResult<Object>> readFlag(String Authorization, ReadFlagRequest request) {
        return RestfulClient.getClient().getAppApi().readFlag(Authorization, request);
    }

    /**
     * The payload is an Integer; the request is typed Object.
     */
    @Override
    public Observable<HttpResult<Integer>> getUnreadLogNum(String Authorization, Object request) {
        return RestfulClient.getClient().getAppApi().getUnreadLogNum(Authorization, request);
    }

    /**
     * App-side password change carrying the token, in contrast to modifyPassword on the admin
     * interface.
     */
    @Override
    public Observable<HttpResult<String>> modifyPasswordTmp(String Authorization, ResetPwRequest request) {
        return RestfulClient.getClient().getAppApi().modifyPasswordTmp(Authorization, request);
    }

    /**
     * No token argument; the ShowRequest is forwarded directly.
     */
    @Override
    public Observable<HttpResult<ShowResponse>> showNotice(ShowRequest request) {
        return RestfulClient.getClient().getAppApi().showNotice(request);
    }

    /**
     * Token and TransferTaskListRequest are forwarded; the payload is a list of
     * TransferTaskListResponse.
     */
    @Override
    public Observable<HttpResult<List<TransferTaskListResponse>>> queryListTransferProperty(String Authorization, TransferTaskListRequest request) {
        return RestfulClient.getClient().getAppApi().queryListTransferProperty(Authorization, request);
    }

    /**
     * Switches to the permit-through interface, as do the next three methods; this one takes no
     * token.
     */
    @Override
    public Observable<HttpResult<PostAddressResponse>> queryPostAddressList(PostAddressRequest param) {
        return RestfulClient.getClient().getPermitThroughApi().queryPostAddressList(param);
    }

    /**
     * Permit-through call with a token and a VisitorRecordListRequest.
     */
    @Override
    public Observable<HttpResult<VisitorRecordResponse>> queryVisitorRecordList(String Authorization, VisitorRecordListRequest param) {
        return RestfulClient.getClient().getPermitThroughApi().queryVisitorRecordList(Authorization, param);
    }

    /**
     * Permit-through call with no token, returning a string payload.
     */
    @Override
    public Observable<HttpResult<String>> insertVisitorRecord(VisitorRecordRequest param) {
        return RestfulClient.getClient().getPermitThroughApi().insertVisitorRecord(param);
    }

    /**
     * Last of the four permit-through calls; takes a token and an OpenOrCloseRequest.
     */
    @Override
    public Observable<HttpResult<String>> openOrClose(String Authorization, OpenOrCloseRequest param) {
        return RestfulClient.getClient().getPermitThroughApi().openOrClose(Authorization, param);
    }

    /**
     * Back on the app interface for the address-book group; the payload is a list of
     * AddressBookResponse.
     */
    @Override
    public Observable<HttpResult<List<AddressBookResponse>>> queryAddressBook(String Authorization, AddressBookRequest addressBookRequest) {
        return RestfulClient.getClient().getAppApi().queryAddressBook(Authorization, addressBookRequest);
    }

    /**
     * Token and UserContactRequest are forwarded; a single UserContactResponse comes back.
     */
    @Override
    public Observable<HttpResult<UserContactResponse>> queryUserInfos(String Authorization, UserContactRequest userContactRequest) {
        return RestfulClient.getClient().getAppApi().queryUserInfos(Authorization, userContactRequest);
    }

    /**
     * The payload is a list of SearchInfos for the search request.
     */
    @Override
    public Observable<HttpResult<List<SearchInfos>>> searchAddressBook(String Authorization, SearchAddressBookRequest searchAddressBookRequest) {
        return RestfulClient.getClient().getAppApi().searchAddressBook(Authorization, searchAddressBookRequest);
    }

    /**
     * Token plus an Object request; the payload is a list of ImUser.
     */
    @Override
    public Observable<HttpResult<List<ImUser>>> imUserPage(String Authorization, Object imUserPageRequest) {
        return RestfulClient.getClient().getAppApi().imUserPage(Authorization, imUserPageRequest);
    }

    /**
     * No token; the Object request is forwarded and a HistoryMessage comes back.
     */
    @Override
    public Observable<HttpResult<HistoryMessage>> initChatListOnServer(Object initChatListOnServerRequest) {
        return RestfulClient.getClient().getAppApi().initChatListOnServer(initChatListOnServerRequest);
    }

    /**
     * No token; the Object request is forwarded and the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> uploadConversationList(Object uploadConversationListRequest) {
        return RestfulClient.getClient().getAppApi().uploadConversationList(uploadConversationListRequest);
    }

    /**
     * The payload is a Boolean.
     */
    @Override
    public Observable<HttpResult<Boolean>> imUserSession(String Authorization, Object imUserSessionRequest) {
        return RestfulClient.getClient().getAppApi().imUserSession(Authorization, imUserSessionRequest);
    }

    /**
     * The Object request is forwarded without a token.
     */
    @Override
    public Observable<HttpResult<ProblemInfoResponse>> queryProblemInfo(Object param) {
        return RestfulClient.getClient().getAppApi().queryProblemInfo(param);
    }

    //查询管家在职离职状态接口
    @Override
    public Observable<HttpResult<GetDutyStatusResponse>> getDutyStatus(Object param) {
        // Takes only an Object request with no separate token argument; none of the calls from
        // here through queryPatrolaAuthority take a token argument.
        return RestfulClient.getClient().getAppApi().getDutyStatus(param);
    }

    @Override
    public Observable<HttpResult<String>> sysnDutyStatus(Object param) {
        // The payload is a string; the Object parameter is forwarded untouched.
        return RestfulClient.getClient().getAppApi().sysnDutyStatus(param);
    }

    @Override
    public Observable<HttpResult<String>> updateHkeeperInfo(Object param) {
        // The Object request is forwarded and a string payload comes back.
        return RestfulClient.getClient().getAppApi().updateHkeeperInfo(param);
    }

    @Override
    public Observable<HttpResult<ResultKeeperInfo>> queryHKeeperInfo(Object param) {
        // The payload is a ResultKeeperInfo from the status module's bean package.
        return RestfulClient.getClient().getAppApi().queryHKeeperInfo(param);
    }

    //通过二维码查询访客信息
    @Override
    public Observable<HttpResult<GetPassInfoResponse>> getPassInfoByQrcode(Object param) {
        // This lookup and getPassInfoByUuid return the same GetPassInfoResponse type; only the
        // interface method called differs.
        return RestfulClient.getClient().getAppApi().getPassInfoByQrcode(param);
    }

    //通过UUID查询访客信息
    @Override
    public Observable<HttpResult<GetPassInfoResponse>> getPassInfoByUuid(Object param) {
        return RestfulClient.getClient().getAppApi().getPassInfoByUuid(param);
    }

    //放行记录查询
    @Override
    public Observable<HttpResult<List<GetPassCheckListResponse>>> getPassCheckList(Object param) {
        // The payload is a list of GetPassCheckListResponse.
        return RestfulClient.getClient().getAppApi().getPassCheckList(param);
    }

    //校验访客信息
    @Override
    public Observable<HttpResult<CheckPassInfoResponse>> checkPassInfo(Object param) {
        // The payload is a single CheckPassInfoResponse.
        return RestfulClient.getClient().getAppApi().checkPassInfo(param);
    }

    //获取放行列表信息
    @Override
    public Observable<HttpResult<GetPassInfoListResponse>> getPassInfoList(Object param) {
        // The payload is a GetPassInfoListResponse object, not a list.
        return RestfulClient.getClient().getAppApi().getPassInfoList(param);
    }

    //加载被举报人列表
    @Override
    public Observable<HttpResult<ComplainResponse>> getComplainList(Object param) {
        // Object request; the payload is a ComplainResponse.
        return RestfulClient.getClient().getAppApi().getComplainList(param);
    }

    //加载举报人列表
    @Override
    public Observable<HttpResult<ComplaiantResponse>> getComplainantList(Object param) {
        // The payload type is ComplaiantResponse, spelled as in the model package.
        return RestfulClient.getClient().getAppApi().getComplainantList(param);
    }

    //加载待处理列表
    @Override
    public Observable<HttpResult<AuditResponse>> getAuditList(Object param) {
        // Object request; the payload is an AuditResponse.
        return RestfulClient.getClient().getAppApi().getAuditList(param);
    }

    //加载被举报人详情
    @Override
    public Observable<HttpResult<ComplainDetailReponse>> getComplainDetail(Object param) {
        // The payload type here is ComplainDetailReponse, while the next method returns
        // ComplaiantDetailResponse.
        return RestfulClient.getClient().getAppApi().getComplainDetail(param);
    }

    //加载举报人详情
    @Override
    public Observable<HttpResult<ComplaiantDetailResponse>> getComplaiantDetail(Object param) {
        return RestfulClient.getClient().getAppApi().getComplaiantDetail(param);
    }

    //通过/拒绝 被举报人处理
    @Override
    public Observable<HttpResult<String>> auditComplain(Object param) {
        // This audit call and the one below return only a string payload; the Object parameter is
        // forwarded untouched.
        return RestfulClient.getClient().getAppApi().auditComplain(param);
    }

    //通过/拒绝 举报人处理
    @Override
    public Observable<HttpResult<String>> auditComplainant(Object param) {
        return RestfulClient.getClient().getAppApi().auditComplainant(param);
    }

    /**
     * Unlike the audit calls above, this one takes a typed AuditPostRequest.
     */
    @Override
    public Observable<HttpResult<AuditPostResponse>> auditPost(AuditPostRequest param) {
        return RestfulClient.getClient().getAppApi().auditPost(param);
    }

    /**
     * Typed AuditCommentRequest in, AuditCommentResponse out.
     */
    @Override
    public Observable<HttpResult<AuditCommentResponse>> auditComment(AuditCommentRequest param) {
        return RestfulClient.getClient().getAppApi().auditComment(param);
    }

    /**
     * The payload is a list of the nested RejectReasonResponse.Data type rather than
     * RejectReasonResponse itself.
     */
    @Override
    public Observable<HttpResult<List<RejectReasonResponse.Data>>> remarkList(Object param) {
        return RestfulClient.getClient().getAppApi().remarkList(param);
    }

    /**
     * Object request; the payload is a ReportPostListResponse.
     */
    @Override
    public Observable<HttpResult<ReportPostListResponse>> postComplainList(Object param) {
        return RestfulClient.getClient().getAppApi().postComplainList(param);
    }

    /**
     * Typed PostMainRequest in, PostMainResponse out.
     */
    @Override
    public Observable<HttpResult<PostMainResponse>> toAuditSummary(PostMainRequest param) {
        return RestfulClient.getClient().getAppApi().toAuditSummary(param);
    }

    /**
     * Typed CommentListRequest in, CommentListResponse out.
     */
    @Override
    public Observable<HttpResult<CommentListResponse>> getAuditCommnetList(CommentListRequest param) {
        return RestfulClient.getClient().getAppApi().getAuditCommnetList(param);
    }

    /**
     * The payload is a list of the nested AuthorityResponse.Data type; this ends the run of calls
     * without a token argument.
     */
    @Override
    public Observable<HttpResult<List<AuthorityResponse.Data>>> queryPatrolaAuthority(AuthorityRequest param) {
        return RestfulClient.getClient().getAppApi().queryPatrolaAuthority(param);
    }

    /**
     * Token-carrying delivery calls start here; the status update returns an Integer payload.
     */
    @Override
    public Observable<HttpResult<Integer>> updateDeliveryOrderStatus(String Authorization, UpdateDeliveryOrderStatusRequest param) {
        return RestfulClient.getClient().getAppApi().updateDeliveryOrderStatus(Authorization, param);
    }

    /**
     * The paged payload is wrapped in BaseListBean of DeliveryOrderSummary.
     */
    @Override
    public Observable<HttpResult<BaseListBean<DeliveryOrderSummary>>> queryDeliveryOrderList(String Authorization, DeliveryOrderListRequest param) {
        return RestfulClient.getClient().getAppApi().queryDeliveryOrderList(Authorization, param);
    }

    /**
     * Token and DeliveryOrderDetailRequest are forwarded; a DeliveryOrderDetail comes back.
     */
    @Override
    public Observable<HttpResult<DeliveryOrderDetail>> queryDeliveryOrderDetail(String Authorization, DeliveryOrderDetailRequest param) {
        return RestfulClient.getClient().getAppApi().queryDeliveryOrderDetail(Authorization, param);
    }

    /**
     * The rental-house calls name their first argument token, but it is forwarded in the same
     * first position as the Authorization argument elsewhere.
     */
    @Override
    public Observable<HttpResult<RentHouseListResp>> queryRentHouseList(String token, RentHouseListReq rentHouseListReq) {
        return RestfulClient.getClient().getAppApi().queryRentHouseList(token, rentHouseListReq);
    }

    /**
     * queryRentHouseInfo and editRentHouseInfo both return RentHouseInfo while taking different
     * request types.
     */
    @Override
    public Observable<HttpResult<RentHouseInfo>> queryRentHouseInfo(String token, RentHouseDetailReq rentHouseDetailReq) {
        return RestfulClient.getClient().getAppApi().queryRentHouseInfo(token, rentHouseDetailReq);
    }

    @Override
    public Observable<HttpResult<RentHouseInfo>> editRentHouseInfo(String token, RentHouseEditReq req) {
        return RestfulClient.getClient().getAppApi().editRentHouseInfo(token, req);
    }

    /**
     * Token and RentHouseVisitRecordReq are forwarded; a RentHouseVisitRecordResp comes back.
     */
    @Override
    public Observable<HttpResult<RentHouseVisitRecordResp>> queryRentHouseVisitRecord(String token, RentHouseVisitRecordReq req) {
        return RestfulClient.getClient().getAppApi().queryRentHouseVisitRecord(token, req);
    }

    /**
     * Token and RentHouseVisitEditReq are forwarded; a RentHouseVisitEditResp comes back.
     */
    @Override
    public Observable<HttpResult<RentHouseVisitEditResp>> editRentHouseVisitRecord(String token, RentHouseVisitEditReq req) {
        return RestfulClient.getClient().getAppApi().editRentHouseVisitRecord(token, req);
    }

    /**
     * Token and IdCardRequest are forwarded; the payload is an IdCardResp.
     */
    @Override
    public Observable<HttpResult<IdCardResp>> getIdCardData(String Authorization, IdCardRequest idCardRequest) {
        return RestfulClient.getClient().getAppApi().getIdCardData(Authorization, idCardRequest);
    }

    /**
     * Token and ServiceOrderDetailReq are forwarded; a ServiceOrderDetail comes back.
     */
    @Override
    public Observable<HttpResult<ServiceOrderDetail>> queryPaidServiceOrderDetail(String Authorization, ServiceOrderDetailReq req) {
        return RestfulClient.getClient().getAppApi().queryPaidServiceOrderDetail(Authorization, req);
    }

    /**
     * Token and VisitorInfoRequest are forwarded; the payload is a VisitorInfoResponse.
     */
    @Override
    public Observable<HttpResult<VisitorInfoResponse>> getVisitorInfoData(String Authorization, VisitorInfoRequest visitorInfoRequest) {
        return RestfulClient.getClient().getAppApi().getVisitorInfoData(Authorization, visitorInfoRequest);
    }

    /**
     * The close, accept, confirm and report calls for paid-service orders each take their own
     * request type and all return string payloads.
     */
    @Override
    public Observable<HttpResult<String>> closePaidServiceOrder(String Authorization, ServiceOrderCloseReq req) {
        return RestfulClient.getClient().getAppApi().closePaidServiceOrder(Authorization, req);
    }

    @Override
    public Observable<HttpResult<String>> acceptPaidServiceOrder(String Authorization, ServiceOrderAcceptReq req) {
        return RestfulClient.getClient().getAppApi().acceptPaidServiceOrder(Authorization, req);
    }

    /**
     * Token and SavePayFeeRequest are forwarded; the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> savePayFee(String Authorization, SavePayFeeRequest savePayFeeRequest) {
        return RestfulClient.getClient().getAppApi().savePayFee(Authorization, savePayFeeRequest);
    }

    @Override
    public Observable<HttpResult<String>> confirmPaidServiceOrder(String Authorization, ServiceOrderConfirmReq req) {
        return RestfulClient.getClient().getAppApi().confirmPaidServiceOrder(Authorization, req);
    }

    @Override
    public Observable<HttpResult<String>> handlePaidServiceReport(String Authorization, ServiceOrderReportReq req) {
        return RestfulClient.getClient().getAppApi().handlePaidServiceReport(Authorization, req);
    }

    /**
     * Categories come back as a list, while the sub-category call next returns a single
     * ServiceSubCategoryResp object.
     */
    @Override
    public Observable<HttpResult<List<ServiceCategoryInfo>>> queryServiceCategoryList(String Authorization, ServiceCommonRequest req) {
        return RestfulClient.getClient().getAppApi().queryServiceCategoryList(Authorization, req);
    }

    @Override
    public Observable<HttpResult<ServiceSubCategoryResp>> queryServiceSubCategoryList(String Authorization, ServiceSubCategoryReq req) {
        return RestfulClient.getClient().getAppApi().queryServiceSubCategoryList(Authorization, req);
    }

    /**
     * Takes the same ServiceCommonRequest as the category list, but the payload is typed Object.
     */
    @Override
    public Observable<HttpResult<Object>> queryPendingOrderAmount(String Authorization, ServiceCommonRequest appPayFeeRequest) {
        return RestfulClient.getClient().getAppApi().queryPendingOrderAmount(Authorization, appPayFeeRequest);
    }

    /**
     * ServiceOrderTypeCommonRequest in, DealAmountBean out.
     */
    @Override
    public Observable<HttpResult<DealAmountBean>> queryOrderAmount(String Authorization, ServiceOrderTypeCommonRequest req) {
        return RestfulClient.getClient().getAppApi().queryOrderAmount(Authorization, req);
    }

    /**
     * Shares the ServiceOrderListRequest request type and the CommonListBean of ServiceOrderDetail
     * payload with queryServiceOrderList; only the interface method called differs.
     */
    @Override
    public Observable<HttpResult<CommonListBean<ServiceOrderDetail>>> queryReportOrderList(String Authorization, ServiceOrderListRequest queryPayFeeListRequest) {
        return RestfulClient.getClient().getAppApi().queryReportOrderList(Authorization, queryPayFeeListRequest);
    }

    @Override
    public Observable<HttpResult<CommonListBean<ServiceOrderDetail>>> queryServiceOrderList(String Authorization, ServiceOrderListRequest request) {
        return RestfulClient.getClient().getAppApi().queryServiceOrderList(Authorization, request);
    }

    /**
     * Token and CreateRepairPayOrderRequest are forwarded; a RepairPayOrderResponse comes back.
     */
    @Override
    public Observable<HttpResult<RepairPayOrderResponse>> createPayOrder(String Authorization, CreateRepairPayOrderRequest request) {
        return RestfulClient.getClient().getAppApi().createPayOrder(Authorization, request);
    }

    /**
     * AddressBook is used three ways in this group: a list here, a single object from
     * queryErpOrgTree, and a BaseListBean from getCarPortByOrgId.
     */
    @Override
    public Observable<HttpResult<List<AddressBook>>> queryPaymentUserFromErp(String Authorization, PaymentUserFromErpRequest request) {
        return RestfulClient.getClient().getAppApi().queryPaymentUserFromErp(Authorization, request);
    }

    @Override
    public Observable<HttpResult<AddressBook>> queryErpOrgTree(String Authorization, ErpOrgTreeRequest request) {
        return RestfulClient.getClient().getAppApi().queryErpOrgTree(Authorization, request);
    }

    @Override
    public Observable<HttpResult<BaseListBean<AddressBook>>> getCarPortByOrgId(String Authorization, GetCarPortByOrgId request) {
        return RestfulClient.getClient().getAppApi().getCarPortByOrgId(Authorization, request);
    }

    /**
     * getTaskList and getUserTaskList take the same TaskListRequest, and getTaskDetail also
     * returns TaskListBean.
     */
    @Override
    public Observable<HttpResult<TaskListBean>> getTaskList(String Authorization, TaskListRequest request){
        return RestfulClient.getClient().getAppApi().getTaskList(Authorization, request);
    }

    @Override
    public Observable<HttpResult<TaskListBean>> getTaskDetail(String Authorization, TaskDetailRequest request) {
        return RestfulClient.getClient().getAppApi().getTaskDetail(Authorization, request);
    }

    @Override
    public Observable<HttpResult<TaskListBean>> getUserTaskList(String Authorization, TaskListRequest request) {
        return RestfulClient.getClient().getAppApi().getUserTaskList(Authorization, request);
    }

    /**
     * Token plus an Object request; the payload is typed Object.
     */
    @Override
    public Observable<HttpResult<Object>> getTaskNumber(String Authorization, Object param) {
        return RestfulClient.getClient().getAppApi().getTaskNumber(Authorization, param);
    }

    /**
     * Token and ServiceRoleListReq are forwarded; a ServiceRoleListResp comes back.
     */
    @Override
    public Observable<HttpResult<ServiceRoleListResp>> getRolePageList(String Authorization, ServiceRoleListReq req) {
        return RestfulClient.getClient().getAppApi().getRolePageList(Authorization, req);
    }

    /**
     * The payload is a list of ServiceUserVo.
     */
    @Override
    public Observable<HttpResult<List<ServiceUserVo>>> getRoleUserList(String Authorization, ServiceRoleUserReq req) {
        return RestfulClient.getClient().getAppApi().getRoleUserList(Authorization, req);
    }

    /**
     * handleOrder and dealOrder take the same ServiceHandleOrderReq and return strings; only the
     * agent method called decides which app-interface method runs.
     */
    @Override
    public Observable<HttpResult<String>> handleOrder(String Authorization, ServiceHandleOrderReq req) {
        return RestfulClient.getClient().getAppApi().handleOrder(Authorization, req);
    }

    @Override
    public Observable<HttpResult<String>> dealOrder(String Authorization, ServiceHandleOrderReq req) {
        return RestfulClient.getClient().getAppApi().dealOrder(Authorization, req);
    }

    /**
     * Token and ServiceFeedbackReq are forwarded; the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> submitFeedback(String Authorization, ServiceFeedbackReq req) {
        return RestfulClient.getClient().getAppApi().submitFeedback(Authorization, req);
    }

    /**
     * The only call that passes a plain String besides the token instead of a request object.
     */
    @Override
    public Observable<HttpResult<List<ServiceCloseReasonInfo>>> getCloseReasonList(String Authorization, String reasonType) {
        return RestfulClient.getClient().getAppApi().getCloseReasonList(Authorization, reasonType);
    }

    /**
     * Takes a ServiceCloseOrderRequest, a different type from the ServiceOrderCloseReq used by
     * closePaidServiceOrder.
     */
    @Override
    public Observable<HttpResult<String>> closeOrder(String Authorization, ServiceCloseOrderRequest req) {
        return RestfulClient.getClient().getAppApi().closeOrder(Authorization, req);
    }

    /**
     * Token and ServiceMaterialRequest are forwarded; the payload is a string.
     */
    @Override
    public Observable<HttpResult<String>> saveMaterial(String Authorization, ServiceMaterialRequest request) {
        return RestfulClient.getClient().getAppApi().saveMaterial(Authorization, request);
    }

    /**
     * The payload is a list of ErpMaterialInfo.
     */
    @Override
    public Observable<HttpResult<List<ErpMaterialInfo>>> queryMaterialOrderList(String Authorization, MaterialOrderListRequest request) {
        return RestfulClient.getClient().getAppApi().queryMaterialOrderList(Authorization, request);
    }

    /**
     * MaterialDetailInfoRequest in, a single ServiceMaterialInfo out.
     */
    @Override
    public Observable<HttpResult<ServiceMaterialInfo>> queryMaterialDetail(String Authorization, MaterialDetailInfoRequest request) {
        return RestfulClient.getClient().getAppApi().queryMaterialDetail(Authorization, request);
    }

    /**
     * The last forwarding call: MiniProgramCodeRequest in, MiniProgramCodeInfo out.
     */
    @Override
    public Observable<HttpResult<MiniProgramCodeInfo>> getMiniProgramCode(String Authorization, MiniProgramCodeRequest request) {
        return RestfulClient.getClient().getAppApi().getMiniProgramCode(Authorization, request);
    }
}
