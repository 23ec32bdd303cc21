package com.hd.patrolsdk.modules.rentplatform.bean;

/**
 * Desc: 房源图片; flag 1 marks the thumbnail
 */
public class RentHousePoster {
    private String url;
    private int flag;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
