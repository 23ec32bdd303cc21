/*
 * Retrofit interface that declares the POST endpoints of the house-check backend. Every method
 * takes a RequestBody that the caller has already built and returns an RxJava Observable of
 * HttpResult wrapping the response bean, so the Retrofit instance needs an RxJava call adapter.
 * Every endpoint sends the SERVICE_TYPE header. The SSO login also sends an ssoLogin flag and two
 * headers supplied per call. Paths are relative and are resolved against the base URL of the
 * Retrofit instance that creates this service.
 */
package com.brirador.delegate.api;

import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckHouseUnReadBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomModelBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.bean.check_house.SSOBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Declared as a compile-time constant so it can be used inside the POST annotation.
     */
    String SSO_LOGIN = "api/oauth/sso";
    /**
     * Written as "name:value", the form the Headers annotation parses into a header name and
     * value.
     */
    String SERVICE_TYPE = "serviceType:javaCheckHouse";

    //SSO登陆
    @Headers({SERVICE_TYPE, "ssoLogin:1"})
    @POST(SSO_LOGIN)
    Observable<HttpResult<SSOBean>> loginSSO(@Body RequestBody body,
                                             @Header("appClientType") String appClientType,
                                             @Header("appId") String appId);

    /**
     * The encoding of the body (JSON or form) is set entirely by whoever builds the RequestBody.
     * This interface does not convert anything.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/unit/selectUnitByProjectId")
    Observable<HttpResult<List<ResponseDepartmentBean>>> getResponseDepartmentList(@Body RequestBody body);

    /**
     * By its path, this endpoint selects projects by check stage and by checking user. The next
     * one selects by check stage alone and includes phases, and both return the same CommunityBean
     * list.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/project/getProjectByCheckStageAndCheckUser")
    Observable<HttpResult<List<CommunityBean>>> loadCheckUserTotalCommunity(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/project/getProjectAndPhaseByCheckStage")
    Observable<HttpResult<List<CommunityBean>>> loadRandomUserTotalCommunity(@Body RequestBody body);

    /**
     * The building list feeds getRoomList, which takes a building id.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/getBuildingListByProjectId")
    Observable<HttpResult<List<BuildingBean>>> getBuildingList(@Body RequestBody body);

    // 交房查验获得楼栋房屋列表
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/getRoomListByBuildingId")
    Observable<HttpResult<RoomResultBean>> getRoomList(@Body RequestBody body);

    // 获取房屋户型图
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/getLayoutImg")
    Observable<HttpResult<List<RoomModelBean>>> getRoomModelInfo(@Body RequestBody body);

    // 按批次获取查验指标
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/target/getTargetByBatchId")
    Observable<HttpResult<List<CheckProblemTargetBean>>> getTargetListByBatchId(@Body RequestBody body);

    //问题标准问题
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/standardproblem/getStandardproblemListByTargetId")
    Observable<HttpResult<List<ProblemAttentionBean>>> getProblemAttentionList(@Body RequestBody body);

    /**
     * Create, recheck, update, mend and random-check all post to checkresult endpoints, and each
     * returns only an Integer in the HttpResult. Its meaning is left to the caller.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/add")
    Observable<HttpResult<Integer>> createProblem(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/recheck")
    Observable<HttpResult<Integer>> recheckProblem(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/updateCheckResult")
    Observable<HttpResult<Integer>> updateProblem(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/mend")
    Observable<HttpResult<Integer>> processProblem(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/randomcheck")
    Observable<HttpResult<Integer>> randomCheckProblem(@Body RequestBody body);

    /**
     * The response is a list of beans, so any count has to be derived by the caller from that
     * list.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getTodoCheckResultForUser")
    Observable<HttpResult<List<CheckHouseUnReadBean>>> getCheckHouseUnReadCount(@Body RequestBody body);

    /**
     * Returns a single problem bean, not a list.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getCheckResultDetail")
    Observable<HttpResult<CheckProblemBean>> getCheckProblemById(@Body RequestBody body);

    /**
     * Pairs with the next method in the same way as the two community loaders. One path filters
     * batches by checking user as well as project and phase, and the other does not.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/batch/getBatchListByProjectIdAndPhaseIdAndCheckUser")
    Observable<HttpResult<List<BatchBean>>> getCheckUserBatchList(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/batch/getBatchListByProjectIdAndPhaseId")
    Observable<HttpResult<List<BatchBean>>> getRandomUserBatchList(@Body RequestBody body);

    /**
     * Fetches house state for one batch as a single HouseStateBean.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/batch/getHouseStateByBatchId")
    Observable<HttpResult<HouseStateBean>> getHouseStateByBatchId(@Body RequestBody body);

    /**
     * Three problem queries follow. This one lists a house's problems for the user. The next lists
     * them by batch and state, and the third by house, returning RoomProblemBean instead of
     * BuildingProblemBean.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseIdForUser")
    Observable<HttpResult<BuildingProblemBean>> getCheckHouseProblemListForUser(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByBatchIdAndState")
    Observable<HttpResult<BuildingProblemBean>> getBuildingProblemList(@Body RequestBody body);

    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/checkresult/getListByHouseId")
    Observable<HttpResult<RoomProblemBean>> getRoomProblemList(@Body RequestBody body);

    /**
     * Returns the room parts for a house, by the path.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/getPositionByHouseId")
    Observable<HttpResult<List<RoomPartBean>>> getRoomPartList(@Body RequestBody body);

    /**
     * Marks a house's check as complete and returns only an Integer result.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/completeCheck")
    Observable<HttpResult<Integer>> completeCheckHouse(@Body RequestBody body);

    /**
     * Posts to the take-house completion path. Like the other write calls, it returns only an
     * Integer.
     */
    @Headers({SERVICE_TYPE})
    @POST("api/checkhouse/house/completeTakeHouse")
    Observable<HttpResult<Integer>> receiveHouse(@Body RequestBody body);


}
