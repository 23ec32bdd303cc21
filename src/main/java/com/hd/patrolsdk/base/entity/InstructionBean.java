/*
 * Serializable data holder for one work-guidance item: its text, type, read state, completion
 * time, location, participants and a list of media links. Each MediaUrl gives a URL and whether it
 * is a picture or a video. The class has no logic beyond getters, setters and MediaUrl's toString.
 */
package com.hd.patrolsdk.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 工作指引内容返回类
 */

public class InstructionBean implements Serializable {

    /**
     * 文字内容
     * 指引类型（工作指引固定为1）
     * 是否已读（1已读0未读）
     * 指引阅读完成时间，格式为yyyy-MM-dd mm:HH:ss
     * 地点
     * <p>
     * mediaList	媒体的url地址集合
     */

    private String textContent;
    private int layoutType;
    private int isFinish;
    private String oTime;
    private String address;
    private String joinPerson;
    private String assistPerson;
    /**
     * Starts as an empty list, so getMediaList returns a usable list until setMediaList replaces
     * it; passing null to the setter makes the getter return null.
     */
    private List<MediaUrl> mediaList = new ArrayList<>();

    public List<MediaUrl> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaUrl> mediaList) {
        this.mediaList = mediaList;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getoTime() {
        return oTime;
    }

    public void setoTime(String oTime) {
        this.oTime = oTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJoinPerson() {
        return joinPerson;
    }

    public void setJoinPerson(String joinPerson) {
        this.joinPerson = joinPerson;
    }

    public String getAssistPerson() {
        return assistPerson;
    }

    public void setAssistPerson(String assistPerson) {
        this.assistPerson = assistPerson;
    }

    /**
     * MediaUrl is static nested and Serializable, so the items of mediaList serialize together
     * with the outer bean.
     */
    public static class MediaUrl implements Serializable {
        /**
         * These two constants are the expected values of type, but setType accepts any string
         * without checking it.
         */
        public static final String MediaUrl_TYPE_PIC = "pic";
        public static final String MediaUrl_TYPE_VIDEO = "video";

        String url;
        String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Builds a debug text such as MediaUrl{url='a.jpg', type='pic'}; null fields print as
            // null.
            return "MediaUrl{" +
                    "url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
