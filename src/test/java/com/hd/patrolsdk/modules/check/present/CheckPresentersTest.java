/*
 * Runs the check presenters against a fake REST layer and records both what they send and what
 * reaches their views. setUp points the app singletons at the Robolectric application and reports
 * a connected Wi-Fi network. It also puts RxJava's io and main-thread schedulers on the trampoline
 * and swaps RestfulClient's appApi for a proxy that stores each call's last argument in requests
 * and answers with whatever answer holds. Each test therefore sets answer before calling the
 * presenter, then reads requests and the viewCalls that view's proxies log.
 */
package com.hd.patrolsdk.modules.check.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.modules.check.interfaces.IComplainantList;
import com.hd.patrolsdk.modules.check.interfaces.ITieCheckDetail;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.ResponseCodeEnum;
import com.hd.restful.model.check.dealwith.AuditPostRequest;
import com.hd.restful.model.check.dealwith.AuditPostResponse;
import com.hd.restful.model.check.list.ComplaiantResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The check presenters on the server's answers: what they ask for and what they hand their views.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPresentersTest {

    /** The server's answer to every call, and the calls' arguments. */
    private Object answer;
    /**
     * Grows across calls within one test, so index 0 is the first API call and index 1 the second.
     */
    private final List<Object> requests = new ArrayList<>();
    /** The views' calls, as "method:args". */
    private final List<String> viewCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // appInstance is a static field, hence the null target; setting it makes ApplicationProxy
        // hand out the test's application.
        Field f = ApplicationProxy.class.getDeclaredField("appInstance");
        f.setAccessible(true);
        f.set(null, app);
        Utils.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any code that asks ConnectivityManager for the active network gets a connected Wi-Fi
        // one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Trampoline runs scheduled work on the calling thread, so the proxy's Observable emits
        // and the view is called before the presenter method returns, and the asserts can follow
        // at once without waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        // getClient is static, so it is invoked with a null target; the instance it returns is the
        // one whose appApi field is replaced.
        Class<?> clientClass = Class.forName("com.hd.restful.RestfulClient");
        Method getClient = clientClass.getDeclaredMethod("getClient");
        getClient.setAccessible(true);
        Field appApi = clientClass.getDeclaredField("appApi");
        appApi.setAccessible(true);
        // The proxy implements appApi's declared type, so any API method the presenters call lands
        // in the handler below.
        appApi.set(getClient.invoke(null), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{appApi.getType()}, (proxy, method, args) -> {
                    // The last argument is kept; for auditPost it is the AuditPostRequest the test
                    // casts back and inspects.
                    requests.add(args[args.length - 1]);
                    // Every endpoint gets the same answer, and Observable.just rejects null, so
                    // answer must be set before the presenter makes a call.
                    return Observable.just(answer);
                }));
    }

    @After
    public void tearDown() {
        // Removes the scheduler handlers so later tests get the normal schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Each call becomes "name:" plus Arrays.toString of its arguments, e.g.
                    // checkResult(true, false) is logged as "checkResult:[true, false]"; a call
                    // with no arguments leaves just "name:".
                    viewCalls.add(method.getName() + ":" + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    /**
     * Wraps data in an HttpResult coded SUCCESS, the shape the presenters unwrap.
     */
    private static <T> HttpResult<T> ok(T data) {
        HttpResult<T> result = new HttpResult<>();
        result.setCode(ResponseCodeEnum.SUCCESS);
        result.setData(data);
        return result;
    }

    @Test
    public void complainantListGoesToTheView_aMissingListIsAFailure() {
        ComplainantListPresent presenter = new ComplainantListPresent();
        presenter.attachView(view(IComplainantList.class));
        ComplaiantResponse response = new ComplaiantResponse();
        ComplaiantResponse.Data data = new ComplaiantResponse.Data();
        data.uuid = "c1";
        response.result = new ArrayList<>(Arrays.asList(data));
        answer = ok(response);

        presenter.getComplainantList(null, true);
        // A one-item result gives exactly one view call: onSuccess, whose last argument is true.
        assertEquals(1, viewCalls.size());
        assertEquals(true, viewCalls.get(0).startsWith("onSuccess:") && viewCalls.get(0).endsWith(", true]"));

        // Cleared so the next assertion compares only the second call's view traffic.
        viewCalls.clear();
        // A response whose result was never set makes the presenter report onFailure with
        // "response == null" as its sole view call.
        answer = ok(new ComplaiantResponse());
        presenter.getComplainantList(null, false);
        assertEquals(Arrays.asList("onFailure:[response == null]"), viewCalls);
    }

    @Test
    public void auditSendsPassOrRejectAndReportsTheResult() {
        TieCheckDetailPresent presenter = new TieCheckDetailPresent();
        presenter.attachView(view(ITieCheckDetail.class));
        answer = ok(new AuditPostResponse());

        // Passing true sends auditResult 3 and leaves auditRemark null even though "remark" was
        // given; the view then gets checkResult(true, true).
        presenter.auditPost(true, "p1", 1, "remark", "1");
        AuditPostRequest pass = (AuditPostRequest) requests.get(0);
        assertEquals(3, pass.auditResult);
        assertNull(pass.auditRemark);
        assertEquals(true, viewCalls.contains("checkResult:[true, true]"));

        // Passing false with -1 sends auditResult 2 and keeps "other reason" as the remark; the
        // view's second flag turns false.
        presenter.auditPost(false, "p1", -1, "other reason", "1");
        AuditPostRequest reject = (AuditPostRequest) requests.get(1);
        assertEquals(2, reject.auditResult);
        assertEquals("other reason", reject.auditRemark);
        assertEquals(true, viewCalls.contains("checkResult:[true, false]"));
    }
}
