/*
 * Checks the paid-service order list presenter without a network. setUp swaps the REST client's
 * appApi for a proxy that records each call's arguments and answers with whatever HttpResult the
 * field answer holds. It also attaches a proxy view that logs each callback name with its
 * arguments. Both RxJava schedulers are trampolined, so a presenter call runs to the end before it
 * returns and the tests can assert right after it. A user with token tok is stored for the
 * requests to carry.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderListRequest;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.ResponseCodeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
 * The paid-service order list on the server's answers: the requests it builds with the user's
 * token and what it hands its view.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceOrderListPresenterTest {

    /**
     * Set before each presenter call; every API method answers with it, whatever the method's
     * name.
     */
    private HttpResult<?> answer;
    /** The server calls' arguments: token, request. */
    private final List<Object[]> requests = new ArrayList<>();
    /**
     * Callback name followed by its arguments, for example queryServiceOrderListFail[false].
     */
    private final List<String> viewCalls = new ArrayList<>();
    private PaidServiceOrderListPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // appInstance is static, so it is set with a null target.
        Field f = ApplicationProxy.class.getDeclaredField("appInstance");
        f.setAccessible(true);
        f.set(null, app);
        Utils.init(app);
        DatabaseManager.get().initBaseDB(app);
        DatabaseManager.get().openUserDB(app, "u1");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok", "u1", "staff", null, null, null, null, null, null, 0L));
        // trampoline runs the work on the calling thread, which keeps each chain synchronous.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        // getClient is static and not public, so it is fetched and called by reflection. Its
        // appApi field is replaced with a proxy of the field's own interface type.
        Class<?> clientClass = Class.forName("com.hd.restful.RestfulClient");
        Method getClient = clientClass.getDeclaredMethod("getClient");
        getClient.setAccessible(true);
        Field appApi = clientClass.getDeclaredField("appApi");
        appApi.setAccessible(true);
        appApi.set(getClient.invoke(null), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{appApi.getType()}, (proxy, method, args) -> {
                    requests.add(args);
                    // Observable.just emits the answer once and completes, so each request gets
                    // one result.
                    return Observable.just(answer);
                }));

        presenter = new PaidServiceOrderListPresenter();
        presenter.attachView((PaidServiceOrderListPresenter.IPaidServiceOrderList) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PaidServiceOrderListPresenter.IPaidServiceOrderList.class},
                (proxy, method, args) -> {
                    // The list bean itself is left out: the test checks what comes with it.
                    viewCalls.add(method.getName() + (args == null ? "" : Arrays.toString(Arrays.stream(args)
                            .filter(a -> !(a instanceof CommonListBean)).toArray())));
                    return null;
                }));
    }

    @After
    public void tearDown() {
        DatabaseManager.get().clearUserDaoSession();
        // Resetting the plugins keeps the trampolines from reaching other test classes; clearing
        // the user session drops the user database opened in setUp.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The message msg is what a failing call hands its view, as getMiniProgramCodeFail[msg] shows.
     */
    private static <T> HttpResult<T> result(ResponseCodeEnum code, T data) {
        HttpResult<T> result = new HttpResult<>();
        result.setCode(code);
        result.setMessage("msg");
        result.setData(data);
        return result;
    }

    @Test
    public void orderListAsksWithTheTokenAndTellsWhichQueryAnswered() {
        answer = result(ResponseCodeEnum.SUCCESS, new CommonListBean<>());
        presenter.queryRepairOrderList(2, 1, -1, 3, "ems1");

        // For the call with arguments 2, 1, -1, 3 and ems1, the request has page 2, sortAsc true,
        // status 3, the account, and no category. The later call with 0 gives sortAsc false.
        assertEquals("tok", requests.get(0)[0]);
        ServiceOrderListRequest request = (ServiceOrderListRequest) requests.get(0)[1];
        assertEquals(2, request.currentPage);
        assertTrue(request.sortAsc);
        assertNull(request.categoryCode);
        assertEquals(Integer.valueOf(3), request.orderStatus);
        assertEquals("ems1", request.emsAccount);
        // Loading is shown and hidden around the call. The success callback's list bean is
        // filtered out of the log, leaving -1, 1 and true.
        assertEquals(Arrays.asList("showLoadingDialog[NormalLoading]", "hideLoadingDialog",
                "queryServiceOrderListSuccess[-1, 1, true]"), viewCalls);

        viewCalls.clear();
        answer = result(ResponseCodeEnum.INTERNAL_SERVER_ERROR, null);
        presenter.queryRepairOrderList(1, 0, -1, null, null);
        assertEquals(false, ((ServiceOrderListRequest) requests.get(1)[1]).sortAsc);
        // Index 2 comes after the show and the hide of the loading dialog.
        assertEquals("queryServiceOrderListFail[false]", viewCalls.get(2));
    }

    @Test
    public void miniProgramCodeIsAskedForTheOrderInTheReleaseEnvironment() {
        answer = result(ResponseCodeEnum.INTERNAL_SERVER_ERROR, null);
        presenter.getMiniProgramCode("A1");

        // The request is serialized with Gson so that the scene is checked as sent: the code, then
        // ;pro.
        assertTrue(new Gson().toJson(requests.get(0)[1]).contains("\"scene\":\"A1;pro\""));
        assertEquals("getMiniProgramCodeFail[msg]", viewCalls.get(2));
    }
}
