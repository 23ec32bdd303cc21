/*
 * Holds a list of comment rows. Each row is Parcelable, so it can be handed between Android
 * components. A row keeps its post images as a JSON string. getRealPostImages parses that string
 * into the image type of AuditResponse.Data on first call and caches the list in a private field.
 * That cached list is not written to the parcel, so a rebuilt row parses again from postImages.
 */
package com.hd.restful.model.check.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.utils.app.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse {

    public List<Data> result;

    public static class Data implements Parcelable {

        public String uuid;
        public String commentContent;
        public String commentUserName;
        public String accName;
        public String themeName;
        public String postUuid;
        public String postContent;
        public String postImages;
        public String auditRemark;
        public int auditStatus;
        public long createTime;

        /**
         * Returns null when postImages is null or empty. Otherwise it parses the string once,
         * while the cache is null, and returns the cached list from then on.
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

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine strings, then an int and a long. The reading constructor must read them
            // in this same order and with the same types.
            dest.writeString(this.uuid);
            dest.writeString(this.commentContent);
            dest.writeString(this.commentUserName);
            dest.writeString(this.accName);
            dest.writeString(this.themeName);
            dest.writeString(this.postUuid);
            dest.writeString(this.postContent);
            dest.writeString(this.postImages);
            dest.writeString(this.auditRemark);
            dest.writeInt(this.auditStatus);
            dest.writeLong(this.createTime);
        }

        /**
         * Reads the values back in the order writeToParcel wrote them. realPostImages stays null
         * here until getRealPostImages is called.
         */
        protected Data(Parcel in) {
            this.uuid = in.readString();
            this.commentContent = in.readString();
            this.commentUserName = in.readString();
            this.accName = in.readString();
            this.themeName = in.readString();
            this.postUuid = in.readString();
            this.postContent = in.readString();
            this.postImages = in.readString();
            this.auditRemark = in.readString();
            this.auditStatus = in.readInt();
            this.createTime = in.readLong();
        }

        /**
         * Android looks up this static CREATOR to rebuild rows and arrays from a Parcel.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        /**
         * Caches the parsed images. It is declared private and is not parceled.
         */
        private List<AuditResponse.Data.ImageDesc> realPostImages;
    }
}
