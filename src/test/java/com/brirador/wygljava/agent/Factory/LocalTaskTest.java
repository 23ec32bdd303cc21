/*
 * Drives LocalTask, the local-first loader, against the real response store and records what
 * reaches the HttpTaskImplements callbacks. A BMatterInfo request is looked up among saved
 * replies. A saved reply is parsed into that bean, while a missing one is reported as a failure
 * only when LocalStoreSingleton.IsOnline is false. onHttpFinish fires on every load, so finished
 * counts the loads.
 */
package com.brirador.wygljava.agent.Factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first, local load of a list: the saved reply when there is one; "no local data" is a failure only offline. */
@RunWith(RobolectricTestRunner.class)
public class LocalTaskTest {
    /**
     * These fields capture callback results across the loads of one test; JUnit creates a new
     * instance per test, so they start at null and zero.
     */
    private String failure;
    private BaseResponseData success;
    private int finished;

    @Before
    public void setUp() {
        // the store outlives a test: start without the replies that earlier tests saved
        B_ResponseData_Sql.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("ResponseData", null, null);
    }

    @After
    public void tearDown() {
        // IsOnline is static and shared by every test in the process, so it is restored to online
        // after each test.
        LocalStoreSingleton.IsOnline = true;
    }

    private void load() {
        BaseRequestBean<BMatterInfo> b = new BaseRequestBean<>();
        b.t = new BMatterInfo();
        // b.t is the bean the saved reply gets parsed into, and Data is that bean's own request
        // payload.
        b.Data = b.t.getReqData();
        new LocalTask(RuntimeEnvironment.getApplication(), new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData data, String tag) {
                success = data;
            }

            @Override
            public void onHttpFailure(BaseResponseData data, String tag) {
                failure = data.NWErrMsg;
            }

            @Override
            public void onHttpFinish() {
                finished++;
            }
        }).doRequest(b);
    }

    @Test
    public void nothingSavedIsAFailureOnlyOffline() {
        // Online with nothing saved, the load calls neither success nor failure but still calls
        // onHttpFinish.
        load();
        assertNull(failure);
        assertNull(success);
        assertEquals(1, finished);

        LocalStoreSingleton.IsOnline = false;
        // Offline, the same empty lookup becomes a failure carrying the message "no network and no
        // local data".
        load();
        assertEquals("当前网络不可用, 且没有本地数据", failure);
        assertEquals(2, finished);
    }

    @Test
    public void savedReplyIsParsedAsTheRequestBean() {
        ResponseDataE saved = new ResponseDataE();
        // The row carries the current user's id and the ApiCode 253201 under which this test
        // expects the BMatterInfo request to be found.
        saved.UserID = LocalStoreSingleton.getInstance().getUserId();
        saved.ApiCode = "253201";
        // ResponeseString holds the stored reply JSON: Response.Data with code 0000 and one record
        // whose myWork has UnReadCount 3.
        saved.ResponeseString = "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"0000\",\"RecordCount\":1,"
                + "\"Record\":[{\"myWork\":{\"RecordType\":0,\"RecordTypeName\":\"待办流程\",\"UnReadCount\":3}}]}}}";
        B_ResponseData_Sql.getInstance(RuntimeEnvironment.getApplication()).SaveSingle(saved);

        load();
        assertNull(failure);
        // The record is parsed into the request's bean type, so the cast to BMatterInfo holds and
        // UnReadCount reads 3.
        assertEquals(3, ((BMatterInfo) success.record).myWork.UnReadCount);
    }
}
