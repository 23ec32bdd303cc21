/*
 * Holds one page of audit results: paging counters and a list of Data rows. Each row keeps its
 * images as a JSON string in postImages. getRealPostImages parses that string on first call and
 * caches the result in realPostImages.
 */
package com.hd.restful.model.check.list;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.utils.app.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 以下字段为审查投诉贴子列表返回公共字段
* uuid:贴子的uuid accName:账号名称 phone:账户手机号 themeName:主题名称 postContent:贴子内容
* courtUuid:用于请求项目信息 courtName:项目名称 houseName:房屋名称 postTime:发贴时间
* postImages:图片地址
* */

public class AuditResponse implements Serializable {

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public List<Data> result;

    public static class Data implements Serializable {

        public String uuid;
        public String accName;
        public String phone;
        public String themeName;
        public String postContent;
        public String courtName;
        public String courtUuid;
        public String houseName;
        public String accPhoto;
        public long postTime;

        public String postImages;

        public List<ImageDesc> realPostImages;

        /**
         * Returns null whenever postImages is null or empty, even if a list was cached earlier.
         * Otherwise it parses postImages only while the cache is null, so a later change to
         * postImages is not picked up.
         */
        public List<ImageDesc> getRealPostImages() {
            if (TextUtils.isEmpty(postImages)) {
                return null;
            } else {
                if(realPostImages == null){
                    realPostImages = GsonUtil.jsonToListObject(postImages, new TypeToken<ArrayList<ImageDesc>>(){});
                }
                return realPostImages;
            }
        }

        /**
         * Describes one image. width and height default to 0 when the JSON leaves them out.
         */
        public static class ImageDesc implements Serializable {
            public String imageUrl;
            public int width;
            public int height;
        }
    }




}
