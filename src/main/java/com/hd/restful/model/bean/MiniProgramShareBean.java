/*
 * Values an H5 page gives for a mini program share card: webpage link, program type, program user
 * name, page path, title and description, as plain getter and setter pairs.
 */
package com.hd.restful.model.bean;

/**
 * 小程序分享: what an H5 page asks to share as a WeChat mini program card.
 */
public class MiniProgramShareBean {

    /**
     * A full link held as text; nothing here checks its form.
     */
    private String webpageUrl;
    /**
     * An int with default 0, so a page that leaves it out gets type 0.
     */
    private int miniProgramType;
    private String userName;
    private String path;
    private String title;
    private String desc;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
