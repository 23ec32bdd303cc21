/*
 * Declares the POST endpoints of the 汇管家 server for Retrofit, each returning an Observable of
 * HgjResult. Every endpoint carries the serviceType header. The token is passed as a parameter and
 * sent as the accessToken header.
 */
package com.brirador.wygljava.http;

import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The 汇管家 (community service) server. Converting the precinct opens the session: its reply's
 * accessToken is stored by ReqResWrapperInterceptor and sent with every later request.
 */
public interface HgjService {

    String SERVICE_TYPE = "serviceType:javaHGJ";
    String TOKEN = "accessToken";

    //      项目转换为汇管家小区（登录）
    @Headers({SERVICE_TYPE, "HGJLogin:1"})
    @POST("api/hgj/community/convert")
    Observable<HgjResult<CommunityBean>> convertCommunity(@Body RequestBody body);

    //      待审核的入住申请
    @Headers(SERVICE_TYPE)
    @POST("api/hgj/houseCustomer/list")
    Observable<HgjResult<List<HouseCustomerBean>>> getHouseCustomerList(@Header(TOKEN) String token, @Body RequestBody body);

    //      审核入住申请
    @Headers(SERVICE_TYPE)
    @POST("api/hgj/houseCustomer/review")
    Observable<HgjResult<Object>> reviewHouseCustomer(@Header(TOKEN) String token, @Body RequestBody body);

    //      小区蓝牙门禁
    @Headers(SERVICE_TYPE)
    @POST("api/hgj/door/list")
    Observable<HgjResult<List<BleDoorBean>>> getBleDoorList(@Header(TOKEN) String token, @Body RequestBody body);
}
