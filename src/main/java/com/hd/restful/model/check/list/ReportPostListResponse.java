/*
 * Plain serializable data holder for one page of posts: paging counters, plus a list of entries
 * that each carry poster, court, house and content fields and a nested image list.
 */
package com.hd.restful.model.check.list;

import java.io.Serializable;
import java.util.List;

public class ReportPostListResponse implements Serializable {

    public int currentPage;
    public int pageSize;
    public int totalCount;

    public List<Data> result;

    public static class Data implements Serializable {

        public String phone;
        public String courtUuid;
        public String accPhoto;
        public String themeName;
        public String postContent;
        public String accName;
        public long postTime;
        public String courtName;
        public String houseName;
        public String uuid;

        public String postImages;

        /**
         * Kept beside the string postImages as its own field; nothing here derives one from the
         * other, so each must be filled separately.
         */
        public List<ImageDesc> postImages_TMP;

        public static class ImageDesc implements Serializable {
            public String imageUrl;
        }

    }

}
