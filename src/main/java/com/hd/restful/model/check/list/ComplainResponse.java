/*
 * Holds one page of complaint rows for posts. Each row keeps its images as a JSON string in
 * postImages. getRealPostImages parses that string into the image type of AuditResponse.Data,
 * which has width and height, not into the ImageDesc nested here.
 */
package com.hd.restful.model.check.list;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.utils.app.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplainResponse implements Serializable{

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public List<Data> result;

    public static class Data implements Serializable {

        public String uuid;
        public String postName;  //标题名字
        public String phone;     //电话
        public String accName;   //云姓名

        public String complainTypeName; //投诉类别名字
        public String complainName;    //投诉人
        public long complainTime;     //投诉时间
        public String courtUuid;   //用于请求项目信息
        public String courtName;
        public String postContent; //贴子内容

        public String accPhoto;    //头像地址
        public long postTime;	    //用户发帖的时间
        public String postImages;  //贴子图片集

        public int postStatus;    //贴子状态

        public String complainReason;  //投诉理由

        public String themeTypeName;   //板块名字

        public List<AuditResponse.Data.ImageDesc> realPostImages;

        /**
         * Returns null when postImages is null or empty. Otherwise it parses once while
         * realPostImages is null and reuses that list on later calls.
         */
        public List<AuditResponse.Data.ImageDesc> getRealPostImages() {
            if (TextUtils.isEmpty(postImages)) {
                return null;
            } else {
                if(realPostImages == null){
                    realPostImages = GsonUtil.jsonToListObject(postImages, new TypeToken<ArrayList<AuditResponse.Data.ImageDesc>>(){});
                }
                return realPostImages;
            }
        }


        public static class ImageDesc implements Serializable{
            public String imageUrl;
        }
    }



}
