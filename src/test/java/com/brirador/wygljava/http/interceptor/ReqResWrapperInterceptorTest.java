/*
 * Runs ReqResWrapperInterceptor inside a real OkHttpClient whose next interceptor records the
 * outgoing request in sent and returns a canned reply, so no network is used. Each request's
 * serviceType header picks the handling under test. The netApiCode tests check the wrapped request
 * body and parse the unwrapped reply into HttpResult. The javaCheckHouse tests check that an SSO
 * token is added as a header, whether it comes from a login reply or was stored beforehand. The
 * javaHGJ test checks that a refused login reply comes back unchanged.
 */
package com.brirador.wygljava.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The netApiCode envelope: the request's NWCode goes into Head, the reply's Data is what the
 * app's HttpResult reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReqResWrapperInterceptorTest {
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private final Gson gson = new Gson();
    /**
     * Overwritten by every request the stub sees, so after a call it holds what the wrapper passed
     * on.
     */
    private Request sent;

    @Before
    public void setUp() {
        // Fills the singleton's store from the test application before each test.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Posts body to a netApiCode URL and returns the reply body as the caller receives it. The
     * stub sits after the wrapper, so it sees the wrapped request, and its reply is what the
     * wrapper unwraps.
     */
    private String call(String body, final String reply) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(JSON, reply)).build();
                })
                .build();
        Request request = new Request.Builder().url("http://localhost/apiCode").header("serviceType", "netApiCode")
                .post(RequestBody.create(JSON, body)).build();
        return client.newCall(request).execute().body().string();
    }

    @Test
    public void wrapsRequestAndUnwrapsRecords() throws Exception {
        String reply = call("{\"NWCode\":\"6803\",\"PageIndex\":0}",
                "{\"Response\":{\"Head\":{\"NWCode\":\"6803\"},\"Data\":{\"NWRespCode\":\"0000\",\"Record\":[{\"HouseName\":\"1-101\",\"SurveyObjectID\":7}]}}}");

        Buffer buffer = new Buffer();
        sent.body().writeTo(buffer);
        // The outgoing body nests the original request under Request, split into Head and Data.
        JsonObject wrapped = gson.fromJson(buffer.readUtf8(), JsonObject.class).getAsJsonObject("Request");
        assertEquals("6803", wrapped.getAsJsonObject("Head").get("NWCode").getAsString());
        // NWCode is moved out of Data into Head, not copied.
        assertFalse(wrapped.getAsJsonObject("Data").has("NWCode"));
        // Data gains LngLat "0,0", which the caller never sent.
        assertEquals("0,0", wrapped.getAsJsonObject("Data").get("LngLat").getAsString());

        // The returned string parses straight into HttpResult: NWRespCode 0000 counts as success,
        // and Record becomes the result list.
        HttpResult<List<HouseVisitBean>> result = gson.fromJson(reply, new TypeToken<HttpResult<List<HouseVisitBean>>>() {}.getType());
        assertTrue(result.isSuccess());
        assertEquals("1-101", result.getResultData().get(0).HouseName);
        assertEquals(7, result.getResultData().get(0).SurveyObjectID);
    }

    @Test
    public void hospitalAuthAnswerBecomesRecord() throws Exception {
        String reply = call("{\"NWCode\":\"104091\"}",
                "{\"Response\":{\"Head\":{\"NWCode\":\"104091\"},\"Data\":{\"NWRespCode\":\"1\"}}}");

        // With NWRespCode 1 and no Record, the result is still a success and its data is the
        // integer 1.
        HttpResult<Integer> result = gson.fromJson(reply, new TypeToken<HttpResult<Integer>>() {}.getType());
        assertTrue(result.isSuccess());
        assertEquals(Integer.valueOf(1), result.getResultData());
    }

    /** The house-check requests carry the token of the last SSO login; the login itself goes without one. */
    @Test
    public void ssoTokenGoesWithLaterHouseCheckRequests() throws Exception {
        // Initialises the preference store and LocalManager, then clears the token, so any token
        // seen later can only come from the login reply.
        com.brirador.core.utils.SPUtil.init("test");
        com.brirador.delegate.globle.LocalManager.getInstance().init(RuntimeEnvironment.getApplication());
        com.brirador.delegate.globle.LocalManager.getInstance().storeSSOToken("");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    // Only the login path gets a reply with a token and user id; every other path
                    // gets a bare success.
                    String reply = sent.url().encodedPath().endsWith("api/oauth/sso")
                            ? "{\"resultCode\":\"200\",\"resultData\":{\"token\":\"sso-77\",\"userAccount\":\"zhangsan\",\"userId\":5001}}"
                            : "{\"resultCode\":\"200\"}";
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(JSON, reply)).build();
                })
                .build();
        // The ssoLogin header marks the login request, which goes out without a token header.
        client.newCall(new Request.Builder().url("http://localhost/api/oauth/sso").header("serviceType", "javaCheckHouse")
                .header("ssoLogin", "1").post(RequestBody.create(JSON, "token=x")).build()).execute().close();
        assertEquals(null, sent.header("token"));

        client.newCall(new Request.Builder().url("http://localhost/api/checkhouse/checkresult/mend").header("serviceType", "javaCheckHouse")
                .post(RequestBody.create(JSON, "{\"id\":1}")).build()).execute().close();
        // The next house-check request carries the token from the login reply, and that reply's
        // userId is kept as the house-check user id.
        assertEquals("sso-77", sent.header("token"));
        assertEquals(5001, com.brirador.delegate.globle.LocalManager.getInstance().getCheckHouseUserId());
    }

    /** A house-check request without a body carries the token of the SSO login too. */
    @Test
    public void ssoTokenGoesWithABodilessHouseCheckRequest() throws Exception {
        com.brirador.core.utils.SPUtil.init("test");
        com.brirador.delegate.globle.LocalManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Here the token is stored directly, with no login first.
        com.brirador.delegate.globle.LocalManager.getInstance().storeSSOToken("sso-78");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(JSON, "{\"resultCode\":\"200\"}")).build();
                })
                .build();
        // A GET has no body, yet the token header is still added.
        client.newCall(new Request.Builder().url("http://localhost/api/checkhouse/house/getLayoutImg?houseId=1")
                .header("serviceType", "javaCheckHouse").get().build()).execute().close();
        assertEquals("sso-78", sent.header("token"));
    }

    /** A refused community login (HGJLogin) reaches the app with the server's message. */
    @Test
    public void refusedHgjLoginReplyReachesTheCaller() throws Exception {
        // A reply in the code, msg and data shape, with code 1.
        final String refused = "{\"code\":\"1\",\"msg\":\"小区未开通\",\"data\":null}";
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(JSON, refused)).build())
                .build();
        Request login = new Request.Builder().url("http://localhost/api/hgj/community/convert").header("serviceType", "javaHGJ")
                .header("HGJLogin", "1").post(RequestBody.create(JSON, "{\"communityId\":3}")).build();
        // The body reaches the caller unchanged, message included.
        assertEquals(refused, client.newCall(login).execute().body().string());
    }
}
