/*
 * Holds one record's plain values and an ordered list of attached resources. Both classes
 * implement Serializable so the record can be passed in serialized form along with its resource
 * entries.
 */
package com.hd.patrolsdk.modules.OwnerIdCard.bean;

import java.io.Serializable;
import java.util.List;

public class IDCardData implements Serializable {

    public String uuid;
    public String adTitle;
    public String adSummary;
    public int adRevoke;
    public long validStartTime;
    public long validEndTime;
    public int secInterval;
    public long publishTime;
    public String adNumber;
    public int adType;
    public List<Resource> resourceList;

    public static class Resource implements Serializable {

        public int resourceIndex;
        public String resourceUrl;
        public String resourceName;
        public String resourceFileName;
        public String resourceLink;

    }
}
