/*
 * Runs HttpTask.doSyncRequest against a local HTTP server. The server records the request body and
 * answers with a reply encrypted by AESHelper under LocalStoreSingleton.getServerKey. The test
 * decrypts what was sent to check the request head and data. It also checks how the reply becomes
 * BaseResponseData: records are parsed into the request's bean type, and failure codes and
 * messages are kept as sent.
 */
package com.brirador.wygljava.agent.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.system.B_StartHomePageInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Requests go AES-encrypted to the server set in LocalStoreSingleton (here a server on this machine). */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * received and reply pass between the server's handler thread and the test: each test sets
     * reply before sending and reads received after doSyncRequest returns.
     */
    private HttpServer server;
    private String received;
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the chosen port is read back below to build
        // ServerUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            // The request body arrives encrypted; it is kept as text so the test can decrypt it
            // with the same server key.
            received = buf.toString("UTF-8");
            // The reply is encrypted under the key the client decrypts with, and its byte length
            // is sent as the content length.
            byte[] out = AESHelper.encrypt(reply, LocalStoreSingleton.getServerKey()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // ServerUrl is static, so every HttpTask in this test goes to the local server; the
        // handler is mounted at / and serves any path under it.
        LocalStoreSingleton.ServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/newseeserver.aspx";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private BaseResponseData send() {
        BaseRequestBean<B_StartHomePageInfo> request = new BaseRequestBean<>();
        request.t = new B_StartHomePageInfo();
        // getPageInfo(1) fills the request data, which shows up as Type "1" in the sent JSON.
        request.Data = request.t.getPageInfo(1);
        return new HttpTask(RuntimeEnvironment.getApplication()).doSyncRequest(request);
    }

    @Test
    public void encryptsRequestAndParsesRecordsAsRequestBean() throws Exception {
        reply = "{\"Response\":{\"Head\":{\"NWExID\":\"9\"},\"Data\":{\"NWRespCode\":\"0000\","
                + "\"Record\":[{\"FileID\":5,\"PID\":\"7\",\"StartDate\":\"2020-01-01\",\"EndDate\":\"2020-02-01\"}]}}}";
        BaseResponseData response = send();

        JSONObject sent = JSON.parseObject(AESHelper.decrypt(received, LocalStoreSingleton.getServerKey()));
        // The request head carries NWCode 2544, the code this bean sends.
        assertEquals("2544", sent.getJSONObject("Request").getJSONObject("Head").getString("NWCode"));
        assertEquals("1", sent.getJSONObject("Request").getJSONObject("Data").getString("Type"));
        assertTrue(response.isSuccess());
        // The one-element Record array is parsed into a B_StartHomePageInfo held in record, which
        // is the request bean's type.
        B_StartHomePageInfo info = (B_StartHomePageInfo) response.record;
        assertEquals(5L, info.FileID);
        assertEquals("2020-02-01", info.EndDate);
    }

    @Test
    public void businessFailureKeepsCodeAndMessage() {
        // Code -999 with a message is a business failure in the reply body, delivered with HTTP
        // 200.
        reply = "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"-999\",\"NWErrMsg\":\"登录失效\"}}}";
        BaseResponseData response = send();

        assertFalse(response.isSuccess());
        // isInvalid is true for this -999 code, the lost-login case that the message names.
        assertTrue(response.isInvalid());
        assertEquals("登录失效", response.NWErrMsg);
    }
}
