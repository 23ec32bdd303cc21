/*
 * Response carrying the URL of a visitor's recognition picture.
 */
package com.hd.restful.model.visitorInfo;

public class VisitorInfoResponse {

    public String url;//图片地址 识别图片
}
