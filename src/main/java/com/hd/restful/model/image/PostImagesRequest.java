/*
 * Upload body pairing an id with image data held as one string, so the whole image sits in memory
 * as text.
 */
package com.hd.restful.model.image;

/**
 * Face image upload: the id and the base64 image data.
 */
public class PostImagesRequest {

    private String id;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
