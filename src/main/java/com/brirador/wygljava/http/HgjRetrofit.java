/*
 * Builds each 汇管家 request. The arguments go into a map, Gson serialises the map into a JSON body,
 * and the call goes through the HgjService proxy. Every request except the community conversion
 * also sends the token read from LocalManager at call time. A token stored after the conversion is
 * therefore used by the next request.
 */
package com.brirador.wygljava.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;
import com.brirador.delegate.globle.LocalManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests of the 汇管家 server, JSON bodies, with the stored access token.
 */
public class HgjRetrofit {

    /**
     * volatile lets the double-checked lock in getInstance publish the instance only once it is
     * fully built.
     */
    private static volatile HgjRetrofit mInstance;
    private HgjService mApiService;

    private HgjRetrofit() {
        // The service proxy is created from the shared Retrofit in RetrofitHelper, so it uses that
        // instance's base URL and interceptors.
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(HgjService.class);
    }

    public static HgjRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (HgjRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new HgjRetrofit();
                }
            }
        }
        return mInstance;
    }

    private RequestBody getBody(Map<String, Object> map) {
        // The content type declares UTF-8 for the Gson output.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    private String token() {
        return LocalManager.getInstance().getHGJToken();
    }

    /**
     * Sent without the token header, unlike the other requests.
     */
    public Observable<HgjResult<CommunityBean>> convertCommunity(int communityId, int precinctId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("communityId", communityId);
        map.put("precinctId", precinctId);
        map.put("type", type);
        return mApiService.convertCommunity(getBody(map));
    }

    public Observable<HgjResult<List<HouseCustomerBean>>> getHouseCustomerList(int projectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        return mApiService.getHouseCustomerList(token(), getBody(map));
    }

    /**
     * @param result 1 通过, 2 拒绝
     */
    public Observable<HgjResult<Object>> reviewHouseCustomer(int id, int result) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("result", result);
        return mApiService.reviewHouseCustomer(token(), getBody(map));
    }

    public Observable<HgjResult<List<BleDoorBean>>> getBleDoorList(int communityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("communityId", communityId);
        return mApiService.getBleDoorList(token(), getBody(map));
    }
}
