package com.hd.restful.model.image;

/**
 * 删除图片响应实体类
 *
 */
public class DeleteImagesResponse {
}
