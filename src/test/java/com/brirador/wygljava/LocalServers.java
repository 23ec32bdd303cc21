/*
 * Runs one HTTP server on a free local port and points every back-end URL of the app at it. A
 * request body that decrypts with the server key and starts as a "Request" object is answered by
 * its NWCode, with an encrypted reply. Any other request is answered by the longest-registered
 * path suffix, or with "{}". Tests register replies before they act, then read `requests` or
 * `last` to check what was sent. `stop` waits for replies in progress before it closes the port.
 */
package com.brirador.wygljava;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: the app's back ends on this machine. The app server speaks the AES protocol by NWCode
 * (LocalStoreSingleton.ServerUrl points at it); the REST back end answers by path suffix for the patrol SDK
 * (patrol.server.url) and the house-check client (brirador.server.url). Each request is kept as
 * "NWCode decrypted-json" or "METHOD /path body".
 */
public class LocalServers {
    /**
     * This is the default reply for an NWCode with no registered reply: response code -1 and zero
     * records.
     */
    public static final String NO_DATA = "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"-1\",\"NWErrMsg\":\"数据为空\",\"RecordCount\":0}}}";

    private final HttpServer server;
    /**
     * Keys are NWCodes, or REST paths beginning with "/". The map is written by the test thread
     * and read on handler threads, so it is a concurrent map.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    // copy-on-write: tests may read it while a late request from another test is added
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final String base;
    /**
     * `answering` counts handlers still running, and `lastReply` holds the time the last exchange
     * ended. Only `stop` reads them, to decide how long to wait.
     */
    private final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastReply;

    public LocalServers() throws Exception {
        // Port 0 lets the system choose a free port, so each instance gets its own. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // each request on its own thread: a request still open from an earlier test can't hold up this test's requests
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // These are process-wide statics and system properties, so each new instance takes them
        // over. After that the app talks to the newest server only.
        LocalStoreSingleton.ServerUrl = base + "newseeserver.aspx";
        System.setProperty("patrol.server.url", base);
        System.setProperty("brirador.server.url", base);
        com.brirador.core.http.RetrofitHelper.getInstance().setBaseUrl(base);
        // the Retrofit services of an earlier test point at its server: let them be built again
        for (Class<?> c : new Class<?>[]{com.brirador.delegate.http.ApiRetrofit.class, com.brirador.wygljava.http.ApiCodeRetrofit.class}) {
            // Setting the static `mInstance` to null lets each class build its service again
            // against the new base URL. If either class has no such field, the constructor throws
            // and the test fails at setup.
            java.lang.reflect.Field instance = c.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        com.hd.patrolsdk.utils.UploadUtil.sBaseUrl = base;
        // the Application built the patrol client before the test: build it again with the app's own config
        java.lang.reflect.Field config = com.hd.restful.RestfulClient.class.getDeclaredField("restfulConfig");
        config.setAccessible(true);
        // The patrol client is rebuilt only when a config is already stored. With no config yet,
        // it is left to be built later.
        if (config.get(null) != null) {
            com.hd.restful.RestfulClient.init((com.hd.restful.RestfulConfig) config.get(null));
        }
    }

    /** Replies to an NWCode with these records (a JSON array), RecordCount their number. */
    public LocalServers records(String code, String recordsJsonArray) {
        // RecordCount is derived from the array. For example, "[{\"Code\":1}]" gives a count of 1
        // and a NWRespCode of "0000".
        int count = JSON.parseArray(recordsJsonArray).size();
        return reply(code, "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"0000\",\"RecordCount\":" + count
                + ",\"Record\":" + recordsJsonArray + "}}}");
    }

    /** The whole reply for an NWCode, or for a REST path that the request's path ends with. */
    public LocalServers reply(String codeOrPath, String json) {
        // A second reply for the same key replaces the first. GetuiIntentServiceTest uses this to
        // turn a failing code into a succeeding one halfway through.
        replies.put(codeOrPath, json);
        return this;
    }

    /** The Data object of the last request with this NWCode, or null. */
    public JSONObject last(String code) {
        // The scan runs from the end, so the newest match wins. The prefix includes the space, so
        // code "5" does not match a request logged as "5202 ...".
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith(code + " ")) {
                // The text after the code and its space is the decrypted request JSON. Only
                // Request.Data is returned.
                return JSON.parseObject(requests.get(i).substring(code.length() + 1))
                        .getJSONObject("Request").getJSONObject("Data");
            }
        }
        return null;
    }

    public void stop() {
        // a reply still being written is let out, and one just sent is handled within its own test: cut off, the app
        // retried against the closed port, and a late reply or failure ran in a later test's start-up
        for (int i = 0; i < 100 && (answering.get() > 0 || System.currentTimeMillis() - lastReply < 200); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        }
        // A delay of 0 closes the listener at once. Any handler still running after the wait above
        // is not waited for.
        server.stop(0);
    }

    private void handle(HttpExchange ex) {
        answering.incrementAndGet();
        try {
            String body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String json = null;
            try {
                // A body that fails to decrypt goes to the REST branch. A body that decrypts but
                // does not start with "{\"Request\"" also goes there.
                json = AESHelper.decrypt(body, LocalStoreSingleton.getServerKey());
            } catch (Exception notEncrypted) {
                // a REST request
            }
            String reply;
            if (json != null && json.trim().startsWith("{\"Request\"")) {
                String code = JSON.parseObject(json).getJSONObject("Request").getJSONObject("Head").getString("NWCode");
                // The request is logged before the reply is built. A test polling `last` can
                // therefore see it a moment before the app receives the answer.
                requests.add(code + " " + json);
                reply = AESHelper.encrypt(replies.getOrDefault(code, NO_DATA), LocalStoreSingleton.getServerKey());
            } else {
                requests.add(ex.getRequestMethod() + " " + path + " " + body);
                reply = "{}";
                // Only keys that begin with "/" are tried, so NWCode keys never match a path. When
                // several suffixes match, the last one in the map's iteration order wins.
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (e.getKey().startsWith("/") && path.endsWith(e.getKey())) reply = e.getValue();
                }
            }
            byte[] out = reply.getBytes("UTF-8");
            // The reply length is known up front, so the response is sent with a fixed length
            // instead of chunked.
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
            // `lastReply` is set before the counter drops. `stop` therefore never sees zero
            // handlers running together with a stale time.
            lastReply = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
