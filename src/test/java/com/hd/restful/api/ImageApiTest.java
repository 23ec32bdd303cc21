/*
 * Checks that ImageApi's image and video uploads are sent with a multipart/form-data content type
 * carrying a boundary. api() builds the service on an OkHttp client whose interceptor stores the
 * request body's content type in sent and answers 200 with "{}" itself, so no network is reached.
 * Each test uploads one three-byte part, blocks for the first result, then reads sent.
 */
package com.hd.restful.api;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The upload requests reach the server as multipart/form-data with the boundary of their parts. */
public class ImageApiTest {
    /**
     * Overwritten by each request; read only after blockingFirst() has returned, which is after
     * the interceptor has run.
     */
    private MediaType sent;

    private ImageApi api() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The interceptor returns its own response without calling proceed, so the base URL is
            // never contacted.
            sent = chain.request().body().contentType();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        return new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ImageApi.class);
    }

    /**
     * Builds a form-data part named "file" with the given filename, media type and a fixed
     * three-byte body.
     */
    private static MultipartBody.Part file(String name, String type) {
        return MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse(type), new byte[]{1, 2, 3}));
    }

    @Test
    public void imageUploadIsSentAsMultipart() {
        // blockingFirst() subscribes and waits for the response, so the request has passed through
        // the interceptor before the assertion.
        api().uploadFile("token", file("a.jpg", "image/jpeg")).blockingFirst();
        assertTrue(sent.toString(), sent.toString().startsWith("multipart/form-data; boundary="));
    }

    @Test
    public void videoUploadIsSentAsMultipart() {
        api().uploadVideoByAttachment("token", file("a.mp4", "video/mp4")).blockingFirst();
        assertTrue(sent.toString(), sent.toString().startsWith("multipart/form-data; boundary="));
    }
}
