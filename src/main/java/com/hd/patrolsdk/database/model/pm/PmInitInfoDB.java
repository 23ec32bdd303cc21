/*
 * Keeps the init info as one opaque string plus a nullable id. Nothing here parses or validates
 * the payload.
 */
package com.hd.patrolsdk.database.model.pm;

/**
 * 物业初始化信息: the init info payload, stored as one string.
 */
public class PmInitInfoDB {

    private Long id;
    /**
     * Stored and returned as is; parsing is up to the reader.
     */
    private String info;

    public PmInitInfoDB() {
    }

    public PmInitInfoDB(Long id, String info) {
        this.id = id;
        this.info = info;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
