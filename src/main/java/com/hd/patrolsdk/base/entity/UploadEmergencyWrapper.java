/*
 * Serializable holder for one emergency upload: the network request, the uuid of the handled
 * point, a message id, picture and video URLs, and an upload time. It is passed around as a
 * Serializable. A Parcel constructor and CREATOR rebuild part of it from a Parcel.
 */
package com.hd.patrolsdk.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.netty.model.request.UploadEmergencyReq;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Description: 应急任务上报请求（NETTY协议）的封装
 *
 */

public class UploadEmergencyWrapper implements Serializable {
    private String uuid;//处理应急的点的UUID
    private String messageId;
    private String videoUrlM;
    private UploadEmergencyReq uploadEmergency;
    private List<String> picUrlList;
    private long uploadTimeM;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getUploadTimeM() {
        return uploadTimeM;
    }

    public void setUploadTimeM(long uploadTimeM) {
        this.uploadTimeM = uploadTimeM;
    }

    public UploadEmergencyWrapper() {
    }

    public String getVideoUrlM() {
        return videoUrlM;
    }

    public void setVideoUrlM(String videoUrlM) {
        this.videoUrlM = videoUrlM;
    }

    public UploadEmergencyReq getUploadEmergency() {
        return uploadEmergency;
    }

    public void setUploadEmergency(UploadEmergencyReq uploadEmergency) {
        this.uploadEmergency = uploadEmergency;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    /**
     * Reads the request, the picture URLs, the upload time and the video URL, in that order. uuid
     * and messageId are not read and stay null, so a Parcel source must hold exactly these four
     * values in this order.
     */
    protected UploadEmergencyWrapper(Parcel in) {
        uploadEmergency = in.readParcelable(UploadEmergencyReq.class.getClassLoader());
        picUrlList = in.createStringArrayList();
        uploadTimeM = in.readLong();
        videoUrlM = in.readString();
    }

    /**
     * CREATOR hands each Parcel to the constructor above, and newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<UploadEmergencyWrapper> CREATOR = new Parcelable.Creator<UploadEmergencyWrapper>() {
        @Override
        public UploadEmergencyWrapper createFromParcel(Parcel in) {
            return new UploadEmergencyWrapper(in);
        }

        @Override
        public UploadEmergencyWrapper[] newArray(int size) {
            return new UploadEmergencyWrapper[size];
        }
    };
}
