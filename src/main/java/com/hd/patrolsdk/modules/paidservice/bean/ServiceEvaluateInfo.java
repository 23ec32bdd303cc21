/*
 * Holds the evaluation of a service order and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same five fields in the same
 * order, so createTime and the picture list are not carried and come back as 0 and an empty list.
 * getPictures turns the comma-separated image string into Picture objects on first use.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.viewPiture.Picture;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluateInfo implements Parcelable {

    /**
     * Creator the Android framework uses to rebuild instances; createFromParcel delegates to the
     * Parcel constructor and newArray only allocates an array of nulls.
     */
    public static final Creator<ServiceEvaluateInfo> CREATOR = new Creator<ServiceEvaluateInfo>() {
        @Override
        public ServiceEvaluateInfo createFromParcel(Parcel in) {
            return new ServiceEvaluateInfo(in);
        }

        @Override
        public ServiceEvaluateInfo[] newArray(int size) {
            return new ServiceEvaluateInfo[size];
        }
    };
    private String orderNo;
    private int score;
    private String evaluateContent;
    private String evaluateImageContent;
    private String evaluateVideoContent;
    private long createTime;
    /**
     * Filled lazily by getPictures; it starts empty and has no setter, so it is never null.
     */
    private List<Picture> mPictures = new ArrayList<>();

    public ServiceEvaluateInfo() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type: string, int, string, string,
     * string; reordering either side shifts every later field.
     */
    protected ServiceEvaluateInfo(Parcel in) {
        orderNo = in.readString();
        score = in.readInt();
        evaluateContent = in.readString();
        evaluateImageContent = in.readString();
        evaluateVideoContent = in.readString();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getEvaluateImageContent() {
        return evaluateImageContent;
    }

    public void setEvaluateImageContent(String evaluateImageContent) {
        this.evaluateImageContent = evaluateImageContent;
    }

    public String getEvaluateVideoContent() {
        return evaluateVideoContent;
    }

    public void setEvaluateVideoContent(String evaluateVideoContent) {
        this.evaluateVideoContent = evaluateVideoContent;
    }

    /**
     * On the first call with a non-empty image string, for example "a.jpg,b.jpg", it adds two
     * Pictures, each built with the path twice and 0; later calls return the same list, so
     * changing evaluateImageContent afterwards does not rebuild it.
     */
    public List<Picture> getPictures() {
        if (mPictures.size() == 0
                && !TextUtils.isEmpty(evaluateImageContent)) {                            // 图片格式化处理
            String[] picturePathSplit = evaluateImageContent.split(",");
            for (String path : picturePathSplit) {
                mPictures.add(new Picture(path, path, 0));
            }
        }
        return mPictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(score);
        dest.writeString(evaluateContent);
        dest.writeString(evaluateImageContent);
        dest.writeString(evaluateVideoContent);
    }
}
