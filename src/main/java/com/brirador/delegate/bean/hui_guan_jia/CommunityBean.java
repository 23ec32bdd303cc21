/*
 * Read-only id and name of the converted community, exposed through getters spelled the same way
 * as the fields.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 汇管家小区: the community that a precinct of the app converts to; the reply also carries the
 * access token of the session it opens (ReqResWrapperInterceptor stores it).
 */
public class CommunityBean {
    private int porjectId;
    private String porjectName;

    public int getPorjectId() {
        return porjectId;
    }

    public String getPorjectName() {
        return porjectName;
    }
}
