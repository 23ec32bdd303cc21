/*
 * Declares Retrofit endpoints for the pass-through flow: saving an entry/exit record, listing post
 * addresses, opening or closing a door and querying entry/exit records. Only openOrClose and
 * queryVisitorRecordList send an Authorization header. The three paths without a leading slash
 * resolve against the base URL's path, while openDoor resolves from the host root.
 */
package com.hd.restful.api;

import com.hd.restful.model.HttpResult;
import com.hd.restful.model.permitthrough.OpenOrCloseRequest;
import com.hd.restful.model.permitthrough.PostAddressRequest;
import com.hd.restful.model.permitthrough.PostAddressResponse;
import com.hd.restful.model.permitthrough.VisitorRecordListRequest;
import com.hd.restful.model.permitthrough.VisitorRecordRequest;
import com.hd.restful.model.permitthrough.VisitorRecordResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PermitThroughApi {

    //出入信息保存到服务器数据库
    @POST("api/patrolapi/patrolLetGoRecord/insertRecord")
    Observable<HttpResult<String>> insertVisitorRecord(@Body VisitorRecordRequest request);

    //岗位地址列表查询
    @POST("api/patrolapi/patrolPost/postList")
    Observable<HttpResult<PostAddressResponse>> queryPostAddressList(@Body PostAddressRequest request);

    //开门/关门
    @POST("/api/patrolapi/patrolLetGoRecord/openDoor")
    Observable<HttpResult<String>> openOrClose(@Header("Authorization") String Authorization, @Body OpenOrCloseRequest request);

    //出入记录列表查询
    @POST("api/patrolapi/patrolLetGoRecord/letGoRecordList")
    Observable<HttpResult<VisitorRecordResponse>> queryVisitorRecordList(@Header("Authorization") String Authorization, @Body VisitorRecordListRequest request);
}
