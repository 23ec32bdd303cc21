/*
 * Declares the Retrofit endpoints for account login, logout, token refresh, SMS code sending and
 * checking, password reset, phone lookup and user details, and every call returns an RxJava
 * Observable of the server's HttpResult envelope. Paths that start with "/" resolve from the host
 * root, while "admin/login" resolves relative to the base URL's path. Calls that take a token send
 * it as the Authorization header.
 */
package com.hd.restful.api;

import com.hd.restful.model.HttpResult;
import com.hd.restful.model.admin.AdminConfigRequest;
import com.hd.restful.model.admin.LoginRequest;
import com.hd.restful.model.admin.LoginResponse;
import com.hd.restful.model.admin.LogoutResponse;
import com.hd.restful.model.admin.ResetPwRequest;
import com.hd.restful.model.admin.UserDetailRequest;
import com.hd.restful.model.admin.UserDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * describe: Administrative api
 */

public interface AdminApi {

    //用户登录
    @POST("admin/login")
    Observable<HttpResult<LoginResponse>> login(@Body LoginRequest requestParams);

    //用户登出
    @POST("/scp-communityplatformapicomponent/api/admin/logout")
    Observable<HttpResult<LogoutResponse>> logout(@Header("Authorization") String token, @Body AdminConfigRequest login);

    //登陆token过期，刷新token
    @POST("/scp-communityplatformapicomponent/api/admin/refreshtoken")
    Observable<HttpResult<LogoutResponse>> refreshToken(@Header("Authorization") String token, @Body AdminConfigRequest login);

    //发送登陆验证码
    @POST("/scp-communityplatformapicomponent/app/login/sendSMSCode")
    Observable<HttpResult<String>> sendSMSCode(@Body LoginRequest requestParams);

    //验证登陆验证码是否正确
    @POST("/scp-communityplatformapicomponent/app/login/verifyingSMSCode")
    Observable<HttpResult<String>> verifyingSMSCode(@Body LoginRequest requestParams);

    //修改密码
    @POST("/api/patrolapi/thirdProperty/resetPassword")
    Observable<HttpResult<String>> modifyPassword(@Body ResetPwRequest pwRequest);

    //登陆手机号码匹配校验
    @POST("/scp-communityplatformapicomponent/app/login/queryPhone")
    Observable<HttpResult<String>> queryPhone(@Body LoginRequest requestParams);

    /**
     * Fetches the signed-in user's details. The token goes in the Authorization header, and the
     * UserDetailRequest is written as the request body by whichever converter the Retrofit
     * instance is configured with.
     */
    @POST("/scp-communityplatformapicomponent/app/queryMyDetails")
    Observable<HttpResult<UserDetailResponse>> getUserDetail(@Header("Authorization") String token, @Body UserDetailRequest requestParams);

}
