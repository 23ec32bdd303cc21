/*
 * Uploads one small cache file through UploadUtil.upload to a LocalServers instance twice. It then
 * checks in the server's request log that both were POSTs, one to the image path and one to the
 * video path. setUp registers the canned replies and writes the file before any call. The test
 * first uses the address with its trailing slash, then sets the static sBaseUrl to the same
 * address without it. tearDown stops the server.
 */
package com.hd.patrolsdk.utils;

import com.brirador.wygljava.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photo and video uploads reach the file service's paths whether its address ends in "/" (as Retrofit takes it) or not. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {
    private LocalServers servers;
    private File file;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/image/uploadImageByAttachment", "{\"code\":\"00000\",\"data\":\"http://img/1.jpg\"}");
        servers.reply("/api/image/uploadVideoByAttachment", "{\"code\":\"00000\",\"data\":\"http://img/1.mp4\"}");
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void uploadsToTheServicePathWithOrWithoutTheTrailingSlash() throws Exception {
        assertTrue(servers.base.endsWith("/"));
        assertTrue(UploadUtil.upload(file.getPath(), "a.jpg", "tok", false).string().contains("1.jpg"));
        // sBaseUrl is static, so the shortened address stays in place for any later code running
        // in this JVM.
        UploadUtil.sBaseUrl = servers.base.substring(0, servers.base.length() - 1);
        assertTrue(UploadUtil.upload(file.getPath(), "a.mp4", null, true).string().contains("1.mp4"));

        // other tests' background work in this JVM may also reach the server: only the uploads count
        java.util.List<String> uploads = new java.util.ArrayList<>();
        for (String request : servers.requests) {
            if (request.contains("/api/image/")) uploads.add(request);
        }
        assertEquals(2, uploads.size());
        // Each logged request begins with its method and path. The space after the path keeps a
        // longer path with the same start from matching.
        assertTrue(uploads.get(0), uploads.get(0).startsWith("POST /api/image/uploadImageByAttachment "));
        assertTrue(uploads.get(1), uploads.get(1).startsWith("POST /api/image/uploadVideoByAttachment "));
    }
}
