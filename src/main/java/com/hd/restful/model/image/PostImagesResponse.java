/*
 * Carries the image ID returned after an upload. id has only a getter, and toString quotes it.
 */
package com.hd.restful.model.image;

/**
 * 照片上传
 *
 */
public class PostImagesResponse {

    /**
     * 图片ID
     */
    private String id;


    public String getId() {
        return id;
    }


    @Override
    public String toString() {
        return "PostImagesResponse{" +
                "id='" + id + '\'' +
                '}';
    }
}
