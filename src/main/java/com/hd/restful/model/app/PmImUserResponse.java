/*
 * Serializable bundle of public fields pairing an ImUser with its Court, Property and
 * ProjectCourtBean list, plus an account ID that starts empty and a cache date that starts at 0.
 */
package com.hd.restful.model.app;

import com.hd.restful.model.Property;
import com.hd.restful.model.bean.Court;
import com.hd.restful.model.bean.ImUser;
import com.hd.restful.model.bean.ProjectCourtBean;

import java.io.Serializable;
import java.util.List;

public class PmImUserResponse implements Serializable {
    private static final long serialVersionUID = -4633960494439967660L;
    public ImUser pmImUser;
    public Court court;
    public Property property;
    public List<ProjectCourtBean> courtRelList;

    public String accountID = "";
    public long updateCacheDate = 0;
}
