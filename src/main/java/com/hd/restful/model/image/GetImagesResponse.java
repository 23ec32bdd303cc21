/*
 * Holds the base64 image data returned when a picture is fetched. No setter or constructor sets
 * data, so it stays null unless filled reflectively.
 */
package com.hd.restful.model.image;

/**
 * 获取照片响应实体类
 *
 */
public class GetImagesResponse {

    /**
     * 图片数据流base64
     */
    private String data;

    public String getData() {
        return data;
    }


    @Override
    public String toString() {
        return "GetImagesResponse{" +
                "data='" + data + '\'' +
                '}';
    }
}
