/*
 * Models a response with a request tag, a server result, an error message and a list of TaskArray
 * items. It can travel as a Parcel, with the list written by writeTypedList and rebuilt through
 * TaskArray.CREATOR, or it can travel through Java serialization.
 */
package com.hd.patrolsdk.netty.model.respond;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.netty.model.TaskArray;

import java.io.Serializable;
import java.util.List;

public class SendTaskRep implements Parcelable, Serializable {

    private String requestTag ;
    private String serverResult ;
    private String errMsg ;
    /**
     * Java serialization of this object also serializes this list, which succeeds only if the list
     * and each TaskArray in it are Serializable.
     */
    private List<TaskArray> data ;

    public SendTaskRep() {
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<TaskArray> getData() {
        return data;
    }

    public void setData(List<TaskArray> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "SendTaskRep{" +
                "requestTag='" + requestTag + '\'' +
                ", serverResult='" + serverResult + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestTag);
        dest.writeString(this.serverResult);
        dest.writeString(this.errMsg);
        // writeTypedList writes the size and then each element. A null list is written as size -1.
        dest.writeTypedList(this.data);
    }

    protected SendTaskRep(Parcel in) {
        this.requestTag = in.readString();
        this.serverResult = in.readString();
        this.errMsg = in.readString();
        // createTypedArrayList reads that size and builds each element with TaskArray.CREATOR,
        // returning null for -1. A null list therefore stays null and an empty one comes back
        // empty.
        this.data = in.createTypedArrayList(TaskArray.CREATOR);
    }

    /**
     * Android uses this field, found by its name, to rebuild SendTaskRep from a Parcel.
     */
    public static final Creator<SendTaskRep> CREATOR = new Creator<SendTaskRep>() {
        @Override
        public SendTaskRep createFromParcel(Parcel source) {
            return new SendTaskRep(source);
        }

        @Override
        public SendTaskRep[] newArray(int size) {
            return new SendTaskRep[size];
        }
    };
}
