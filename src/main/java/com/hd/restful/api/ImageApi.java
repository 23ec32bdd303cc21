/*
 * Declares Retrofit endpoints for uploading images and videos as multipart attachments and for
 * reading, deleting and posting face images under /VIID/Images. The two upload calls wrap their
 * result in HttpResult and need an Authorization token. The /VIID/Images calls return their own
 * response types directly and send a fixed FrontType header instead of a token.
 */
package com.hd.restful.api;

import com.hd.restful.model.HttpResult;
import com.hd.restful.model.image.DeleteImagesResponse;
import com.hd.restful.model.image.GetImagesResponse;
import com.hd.restful.model.image.PostImagesRequest;
import com.hd.restful.model.image.PostImagesResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ImageApi {

    /**
     * Retrofit builds the multipart body and sends it as multipart/form-data with its boundary.
     */
    @Multipart
    @POST("/api/image/uploadImageByAttachment")
    Observable<HttpResult<String>> uploadFile(@Header("Authorization") String Authorization, @Part MultipartBody.Part file);

    /**
     * Works like uploadFile but posts to the video endpoint. The caller builds the
     * MultipartBody.Part, including its form field name and media type.
     */
    @Multipart
    @POST("/api/image/uploadVideoByAttachment")
    Observable<HttpResult<String>> uploadVideoByAttachment(@Header("Authorization") String Authorization, @Part MultipartBody.Part file);

    /**
     * 获取人脸，id作为查询参数
     */
    @GET("/VIID/Images")
    @Headers("FrontType: scp-mobile-patrol-ui")
    Observable<GetImagesResponse> getImages(@Query("id") String id);

    /**
     * 删除人脸，id作为查询参数
     */
    @DELETE("/VIID/Images")
    @Headers("FrontType: scp-mobile-patrol-ui")
    Observable<DeleteImagesResponse> deleteImages(@Query("id") String id);

    /**
     * Uses the same path as getImages and deleteImages, and only the HTTP method tells the three
     * apart.
     */
    @Headers("FrontType: scp-mobile-patrol-ui")
    @POST("/VIID/Images")
    Observable<PostImagesResponse> postImages(@Body PostImagesRequest request);
}
