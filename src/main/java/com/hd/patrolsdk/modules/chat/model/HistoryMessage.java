package com.hd.patrolsdk.modules.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMessage implements Parcelable {

    private String refreshId;
    private String userUniqueId;
    private String sessionList;

    public HistoryMessage() {
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * These accessors map imUuid onto the userUniqueId field, the name the server request uses.
     */
    public String getImUuid() {
        return userUniqueId;
    }

    public void setImUuid(String imUuid) {
        this.userUniqueId = imUuid;
    }

    /**
     * The session list is kept as a raw string and not parsed here.
     */
    public String getSessionList() {
        return sessionList;
    }

    public void setSessionList(String sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Read order must match writeToParcel: refreshId, userUniqueId, sessionList.
     */
    protected HistoryMessage(Parcel in) {
        refreshId = in.readString();
        userUniqueId = in.readString();
        sessionList = in.readString();
    }

    public static final Creator<HistoryMessage> CREATOR = new Creator<HistoryMessage>() {
        @Override
        public HistoryMessage createFromParcel(Parcel source) {
            return new HistoryMessage(source);
        }

        @Override
        public HistoryMessage[] newArray(int size) {
            return new HistoryMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshId);
        dest.writeString(userUniqueId);
        dest.writeString(sessionList);
    }
}
