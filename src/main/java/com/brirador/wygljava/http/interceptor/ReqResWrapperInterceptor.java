/*
 * Adds and strips a JSON envelope on HTTP traffic and records login tokens, driven by the
 * request's "serviceType" header. Requests without that header pass through untouched. For
 * "netApiCode", the request body is rebuilt into a Request/Head/Data envelope filled from
 * LocalStoreSingleton, and a successful reply is cut down to its Data object. For "javaCheckHouse"
 * and "javaHGJ", login replies have their tokens saved in LocalManager, and later house-check
 * requests carry the saved SSO token. requestWrapper runs before the call proceeds and
 * responseTakeOffWrapper after it, on the rewritten request.
 */
package com.brirador.wygljava.http.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brirador.core.http.interceptor.BaseInterceptor;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ReqResWrapperInterceptor extends BaseInterceptor {
    private Gson mGson = new Gson();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String serviceType = request.header("serviceType");
        if (serviceType == null || serviceType.isEmpty()) {
            return chain.proceed(request);
        }
        Request newRequest = requestWrapper(request, serviceType);
        Response response = chain.proceed(newRequest);
        // The rewritten request is passed on, so the login header checks below read the same
        // headers that were actually sent.
        Response newResponse = responseTakeOffWrapper(newRequest, response, serviceType);
        return newResponse;
    }

    private Response responseTakeOffWrapper(Request request, Response response, String serviceType) throws IOException {
        // Only 2xx replies are inspected; any other status is returned exactly as received.
        if (response.isSuccessful()) {
            MediaType mediaType = response.body().contentType();
            String resultOld = getResponseDetail(response);
            // An empty body parses to null, and each branch below then hits an exception that it
            // catches, so the original response is returned.
            JsonObject jsonObject = mGson.fromJson(resultOld, JsonObject.class);
            // Any other service type, or a login header that is absent, leaves the response as it
            // came.
            switch (serviceType) {
                case "netApiCode":
                    Response newResponse = takeOffNetApiCodeResponse(response, jsonObject, mediaType);
                    // A null result means the envelope could not be removed, so the original
                    // response is returned.
                    if(null != newResponse){
                        return newResponse;
                    }
                    break;
                case "javaHGJ":
                    String tokenValue = request.header("HGJLogin");
                    if (!TextUtils.isEmpty(tokenValue)) {
                        doHGJCache(response, jsonObject);
                    }
                    break;
                case "javaCheckHouse":
                    String ssoLogin = request.header("ssoLogin");
                    if (!TextUtils.isEmpty(ssoLogin)) {
                        doSSOCache(response, jsonObject);
                    }
                    break;
            }
        }
        return response;
    }

    /**
     * Example: {"Response":{"Head":{"NWCode":"104090"},"Data":{"NWRespCode":"1"}}} becomes
     * {"NWRespCode":"0000","Record":1}. If "Response", "Head" or "Data" is missing or is not an
     * object, the method returns null.
     */
    private Response takeOffNetApiCodeResponse(Response response, JsonObject jsonObject, MediaType mediaType) {
        try {
            JsonObject newJsonObject = jsonObject.get("Response").getAsJsonObject();
            JsonObject jsonHead = newJsonObject.get("Head").getAsJsonObject();
            JsonObject jsonData = newJsonObject.get("Data").getAsJsonObject();
            JsonObject parseResult = parseHead(jsonHead, jsonData);
            if (null != parseResult) {
                jsonData = parseResult;
            }
            String newValue = mGson.toJson(jsonData);
            // The client sees only the Data object, labelled with the original reply's content
            // type.
            ResponseBody responseBody = ResponseBody.create(mediaType, newValue);
            response = response.newBuilder().body(responseBody).build();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acts only on replies from URLs containing "api/oauth/sso". It stores the token, the account
     * and then the user id; if a field is missing, whatever was stored before it stays stored and
     * the rest is skipped.
     */
    private void doSSOCache(Response response, JsonObject jsonObject) {
        try {
            String url = response.request().url().toString();
            if (url.contains("api/oauth/sso")) {
                JsonObject resultData = jsonObject.get("resultData").getAsJsonObject();

                String token = resultData.get("token").getAsString();
                LocalManager.getInstance().storeSSOToken(token);

                String userAccount = resultData.get("userAccount").getAsString();
                LocalManager.getInstance().storeCheckHouseUserAccount(userAccount);

                long userId = resultData.get("userId").getAsLong();
                LocalManager.getInstance().storeCheckHouseUserId(userId);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * A reply without "data" or "accessToken" (a failed login) stores nothing and goes on as it came.
     */
    private void doHGJCache(Response response, JsonObject jsonObject) {
        try {
            JsonObject jsonData = jsonObject.get("data").getAsJsonObject();
            String tokenValue = jsonData.get("accessToken").getAsString();
            LocalManager.getInstance().storeHGJToken(tokenValue);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * For NWCode 104090 or 104091, an NWRespCode of "1" or "0" is rewritten to "0000" and copied
     * as Record 1 or 0. jsonData is changed in place and returned. Any other code or value returns
     * null, and the caller keeps Data unchanged.
     */
    private JsonObject parseHead(JsonObject jsonHead, JsonObject jsonData) {
        try {
            String code = jsonHead.get("NWCode").getAsString();
            if (code.equals("104091") || code.equals("104090")) {
                String record = jsonData.get("NWRespCode").getAsString();
                if (record.equals("1")) {
                    jsonData.addProperty("NWRespCode", "0000");
                    jsonData.addProperty("Record", 1);
                    LogUtil.e(jsonData.toString());
                    return jsonData;
                } else if (record.equals("0")) {
                    jsonData.addProperty("NWRespCode", "0000");
                    jsonData.addProperty("Record", 0);
                    LogUtil.e(jsonData.toString());
                    return jsonData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Request requestWrapper(Request request, String serviceType) throws IOException {
        String postData = getRequestDetail(request);
        // An empty body is sent as is, with no envelope added; a house-check request still takes
        // its token below.
        if (TextUtils.isEmpty(postData) && !"javaCheckHouse".equals(serviceType)) {
            return request;
        }
        // Other service types, "javaHGJ" among them, send the request unchanged.
        switch (serviceType) {
            case "netApiCode":
                //重组请求
                request = rebuildNetApiCodeRequest(request, postData);
                break;
            case "javaCheckHouse":
                // The token of the last SSO login goes with every later house-check request.
                String ssoToken = LocalManager.getInstance().getSSOToken();
                // The login request itself, marked by "ssoLogin", gets no token. Otherwise
                // header() replaces any "token" header already set.
                if (request.header("ssoLogin") == null && !TextUtils.isEmpty(ssoToken)) {
                    request = request.newBuilder().header("token", ssoToken).build();
                }
                break;
        }
        return request;
    }

    /**
     * Example: {"NWCode":"123","Name":"x"} becomes
     * {"Request":{"Head":{…,"NWCode":"123"},"Data":{"Name":"x","Account":…,"UserID":…,…}}}. NWCode
     * moves from Data to Head, and the stored user fields are added to Data.
     */
    private Request rebuildNetApiCodeRequest(Request request, String postData) {
        try {
            // Gson reads untyped JSON numbers as Double, so a body value of 5 is sent back as 5.0.
            Map<String, Object> dataMap = mGson.fromJson(postData, Map.class);
            dataMap.put("Account", LocalStoreSingleton.getInstance().getUserAccount());
            dataMap.put("UserID", Integer.toString(LocalStoreSingleton.getInstance().getUserId()));
            dataMap.put("PrecinctID", Integer.toString(LocalStoreSingleton.getInstance().getPrecinctID()));
            String location = LocalStoreSingleton.getInstance().getLocation();
            if (TextUtils.isEmpty(location)) {
                location = "0,0";
            }
            dataMap.put("LngLat", location);
            dataMap.put("OS", "Android");
            Map<String, Object> headMap = new HashMap<String, Object>();
            headMap.put("NWGUID", "201109090001");
            headMap.put("NWExID", LocalStoreSingleton.getInstance().getExtID());
            headMap.put("SubDBConfigID", LocalStoreSingleton.getInstance().getSubDBConfigID() + "");
            headMap.put("NWCode", dataMap.remove("NWCode"));
            headMap.put("NWVersion", "1");
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("Head", headMap);
            requestMap.put("Data", dataMap);
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("Request", requestMap);
            // The original content type is kept, and the request is always sent as POST.
            RequestBody body = MultipartBody.create(request.body().contentType(), mGson.toJson(resultMap));
            request = request.newBuilder().post(body).build();
            return request;

        } catch (Exception e) {
            // A body that is not a JSON object ends here, and the request goes out unwrapped.
            e.printStackTrace();
        }
        return request;
    }

}
