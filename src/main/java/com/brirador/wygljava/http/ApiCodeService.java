/*
 * Declares the Retrofit calls that ApiCodeRetrofit makes. Every method posts a prebuilt
 * RequestBody to the same relative path with the same header, so the body's contents, not the URL,
 * decide which operation runs. Only the response type differs between methods. Retrofit's RxJava
 * adapter turns each response into an Observable of HttpResult, which is parsed into the bean type
 * declared for that method.
 */
package com.brirador.wygljava.http;

import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.wygljava.agent.data.bean.service.ServiceCommonUseBean;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiCodeService {

    final String SERVICE_TYPE = "serviceType:netApiCode";
    /**
     * This is a relative path, resolved against the base URL of the Retrofit instance that creates
     * this interface.
     */
    final String API_CODE = "apiCode";

    //      获取客户信息（6801接口）
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<HouseVisitGetInfoBean>>> getVisitCustomerInfo(@Body RequestBody body);

    //      提交客户信息，开始回访（6802接口）
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<HouseVisitBean>>> startCustomerSurvey(@Body RequestBody body);

    //      获取回访列表页面（6803接口）
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<HouseVisitBean>>> getVisitCustomerList(@Body RequestBody body);

    //      获取问卷题目列表（6804接口）
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<HouseVisitTopicBean>>> getSurveyTopicList(@Body RequestBody body);

    //      提交问卷题目信息（6805接口）
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> submitSurveyTopicList(@Body RequestBody body);

    //      获取或申请医院权限
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Integer>> lcHospital(@Body RequestBody body);

    //      设备养护历史查询
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaintainPlanE>>> getEquipMaintainList(@Body RequestBody body);

    //      工单常用服务内容加载
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<ServiceCommonUseBean>>> loadCommonUseServiceContent(@Body RequestBody body);
}
