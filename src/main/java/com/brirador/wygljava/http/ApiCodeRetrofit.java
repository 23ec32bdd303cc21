/*
 * Builds JSON request bodies for the calls in ApiCodeService and returns their Observables. Each
 * public method fills a map with an "NWCode" entry naming the API code plus that call's
 * parameters. getBody serializes the map to a JSON RequestBody, and the matching service method
 * posts it. The service proxy is created once from RetrofitHelper's Retrofit in the private
 * constructor and is shared through the lazily built singleton. Requests run only when a caller
 * subscribes to the returned Observable.
 */
package com.brirador.wygljava.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.wygljava.agent.data.bean.service.ServiceCommonUseBean;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiCodeRetrofit {

    private ApiCodeService mApiService;

    /**
     * The field must be volatile for double-checked locking, so that another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile ApiCodeRetrofit mInstance;

    /**
     * Every service method posts to the same path, so this entry is the only field in the body
     * that names the operation.
     */
    private static final String NWCode = "NWCode";

    private ApiCodeRetrofit() {
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiCodeService.class);
    }

    public static ApiCodeRetrofit getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both passed the first check from each creating
        // an instance.
        if (mInstance == null) {
            synchronized (ApiCodeRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiCodeRetrofit();
                }
            }
        }

        return mInstance;
    }

    private RequestBody getBody(Map<String, Object> map) {
        // A null map is sent as an empty JSON object, {}.
        if (map == null) {
            map = new HashMap<>();
        }

        // Gson skips null map values by default, so a null String argument is left out of the JSON
        // instead of being sent as null.
        Gson gson = new Gson();

        String strEntity = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
    }

    //      获取客户信息（6801接口）
    public Observable<HttpResult<List<HouseVisitGetInfoBean>>> getVisitCustomerInfo(int houseId) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6801");
        // An int goes into the map boxed and is serialized as a JSON number, so 12 becomes 12, not
        // "12".
        map.put("HouseID", houseId);

        return mApiService.getVisitCustomerInfo(getBody(map));
    }

    //      提交客户信息，开始回访（6802接口）
    public Observable<HttpResult<List<HouseVisitBean>>> startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType, String mobilePhone, int houseStatus, String surveyLat, String surveyLng, String surveyLocation) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6802");
        map.put("SurveyPlanID", surveyPlanId);
        map.put("HouseID", houseId);
        map.put("CustomerName", customerName);
        map.put("CustomerType", customerType);
        map.put("MobilePhone", mobilePhone);
        map.put("HouseStatus", houseStatus);
        map.put("SurveyLat", surveyLat);
        map.put("SurveyLng", surveyLng);
        map.put("SurveyLocation", surveyLocation);

        return mApiService.startCustomerSurvey(getBody(map));
    }

    //      获取回访列表页面（6803接口）
    public Observable<HttpResult<List<HouseVisitBean>>> getVisitCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate, String surveyEndDate, int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6803");

        map.put("CustomerInfo", customerInfo);
        map.put("HouseID", houseId);
        map.put("SurveyStatus", surveyStatus);
        map.put("SurveyBeginDate", surveyBeginDate);
        map.put("SurveyEndDate", surveyEndDate);
        map.put("PageIndex", pageIndex);
        // Callers supply only the page number. The page size always comes from
        // LocalStoreSingleton.Fetch_PageSize.
        map.put("PageSize", LocalStoreSingleton.Fetch_PageSize);

        return mApiService.getVisitCustomerList(getBody(map));
    }

    //      获取问卷题目列表（6804接口）
    public Observable<HttpResult<List<HouseVisitTopicBean>>> getSurveyTopicList(int surveyObjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6804");
        map.put("SurveyObjectID", surveyObjectId);

        return mApiService.getSurveyTopicList(getBody(map));
    }

    //      提交问卷题目信息（6805接口）
    public Observable<HttpResult<Object>> submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng, String surveyLocation) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "6805");
        map.put("SurveyObjectID", surveyObjectId);
        map.put("AnswerInfo", answerInfo);
        map.put("SurveyLat", surveyLat);
        map.put("SurveyLng", surveyLng);
        map.put("SurveyLocation", surveyLocation);

        return mApiService.submitSurveyTopicList(getBody(map));
    }

    //      获取医院权限（104091接口）
    public Observable<HttpResult<Integer>> getLcHospitalAuth(String appId, int userId) {
        // This shares the lcHospital service method with requestLcHospitalAuth. The NWCode value,
        // 104091 here and 104090 there, is the only difference between the two requests.
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "104091");
        map.put("AppID", appId);
        map.put("UserID", userId);

        return mApiService.lcHospital(getBody(map));
    }

    //      申请医院权限（104090接口）
    public Observable<HttpResult<Integer>> requestLcHospitalAuth(String appId, int userId) {
        Map<String, Object> map = new HashMap<>();
        map.put(NWCode, "104090");
        map.put("AppID", appId);
        map.put("UserID", userId);

        return mApiService.lcHospital(getBody(map));
    }

    //      设备养护历史查询
    public Observable<HttpResult<List<MaintainPlanE>>> getEquipMaintainHistoryList(int userId, String beginDate, String endDate) {
        Map<String, Object> map = new HashMap<>();
        // The user id is sent under the key ChargeUserID rather than UserID.
        map.put(NWCode, "203015");
        map.put("ChargeUserID", userId);
        map.put("BeginDate", beginDate);
        map.put("EndDate", endDate);

        return mApiService.getEquipMaintainList(getBody(map));
    }

    //      工单常用服务内容加载
    public Observable<HttpResult<List<ServiceCommonUseBean>>> loadCommonUseServiceContent(long houseId, String styleId, String content) {
        // This uses a raw Map. HouseID is converted to a string, so 12 is sent as "12", unlike the
        // numeric ids in the other methods.
        Map map = new HashMap();
        map.put(NWCode, "602029");
        map.put("HouseID", houseId + "");
        map.put("StyleID", styleId);
        map.put("Content", content);

        return mApiService.loadCommonUseServiceContent(getBody(map));
    }

}
