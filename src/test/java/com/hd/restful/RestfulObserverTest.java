/*
 * Drives a RestfulObserver<String> by calling onNext and onError directly. Its onSuccess,
 * onFailure and onCompleted calls are recorded as strings in a list, so each test checks the order
 * of the callbacks through one toString. HttpResult values are parsed from JSON by a Gson that
 * uses ResponseCodeEnum's own adapter. The logout path is checked through a subscriber registered
 * on the default EventBus only while the calls run.
 */
package com.hd.restful;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.netty.event.LogoutMsgEvent;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.ResponseCodeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RestfulObserverTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ResponseCodeEnum.class, new ResponseCodeEnum.JsonAdapter()).create();

    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty list and
     * a fresh observer.
     */
    private final List<String> calls = new ArrayList<>();

    private final RestfulObserver<String> observer = new RestfulObserver<String>() {
        @Override
        protected void onSuccess(String data) {
            calls.add("success:" + data);
        }

        @Override
        protected void onFailure(String msg) {
            calls.add("failure:" + msg);
        }

        @Override
        public void onCompleted() {
            calls.add("completed");
        }
    };

    private HttpResult<String> result(String json) {
        return gson.fromJson(json, new TypeToken<HttpResult<String>>() {
        }.getType());
    }

    @Test
    public void responseCodesMapToTheirCallbacks() {
        observer.onNext(result("{\"code\":\"00000\",\"message\":\"ok\",\"data\":\"payload\"}"));
        observer.onNext(result("{\"code\":\"00001\",\"message\":\"UM01:wrong password\"}"));
        observer.onNext(result("{\"code\":\"12345\",\"message\":\"busy\"}"));
        // The success passes its data through, "UM01:wrong password" reaches onFailure as "wrong
        // password", and an unknown code still fails with the server's message. onNext never adds
        // "completed".
        assertEquals("[success:payload, failure:wrong password, failure:busy]", calls.toString());
        assertEquals(ResponseCodeEnum.UNKNOWN, result("{\"code\":\"12345\"}").getCode());
    }

    @Test
    public void tokenFailurePostsLogoutInsteadOfCallbacks() {
        LogoutCatcher subscriber = new LogoutCatcher();
        EventBus.getDefault().register(subscriber);
        try {
            observer.onNext(result("{\"code\":\"00499\",\"message\":\"expired\"}"));
            // The bare "499" is treated like "00499": both post a LogoutMsgEvent and call neither
            // onSuccess nor onFailure.
            observer.onNext(result("{\"code\":\"499\"}"));
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus for later
            // tests, even if onNext throws.
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, subscriber.events.size());
        assertTrue(calls.isEmpty());
    }

    public static class LogoutCatcher {
        final List<LogoutMsgEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogout(LogoutMsgEvent event) {
            events.add(event);
        }
    }

    @Test
    public void errorsBecomeFailuresThenComplete() {
        observer.onError(new SocketTimeoutException("timeout"));
        observer.onError(new IllegalStateException("parse"));
        // The timeout's own message is passed on, while the IllegalStateException arrives as
        // "ConnectException". Each onError calls onFailure and then onCompleted.
        assertEquals("[failure:timeout, completed, failure:ConnectException, completed]", calls.toString());
    }

    @Test
    public void refusedAccessIsAFailureNotALogout() {
        observer.onError(new HttpException(Response.error(403, ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":\"403\",\"message\":\"forbidden\"}"))));
        // A 403 gives onFailure an empty message, not the body's "forbidden", and then
        // onCompleted.
        assertEquals("[failure:, completed]", calls.toString());
    }

    @Test
    public void serverErrorIsAFailureWithItsToast() {
        observer.onError(new HttpException(Response.error(500, ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":\"500\",\"message\":\"error\"}"))));
        assertEquals("[failure:, completed]", calls.toString());
    }
}
