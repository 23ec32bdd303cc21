/*
 * Wraps a task from the network model with three lists of point wrappers: all points, points
 * reported as exceptions, and points that were signed. setTaskArray builds the full point list
 * from the task; callers fill the exception and sign lists through their setters. Parceling writes
 * the task and then the three lists, in the same order the Parcel constructor reads them.
 */
package com.hd.patrolsdk.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.netty.model.PointArray;
import com.hd.patrolsdk.netty.model.TaskArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 对NETTY协议定义的TaskArray简单封装，目的是记录逻辑处理所所需要的本地参数
 * 暂时不需要子类
 */

public class TaskArrayWrapper implements Parcelable, Serializable {
    private TaskArray taskArray;                     //任务
    private List<PointArrayWrapper> pointArray;        //正常任务list(所有)
    private List<PointArrayWrapper> exceptionArray;     //异常上报任务list
    private List<PointArrayWrapper> signArray;         //签收任务list

    public TaskArrayWrapper() {
    }

    public TaskArray getTaskArray() {
        return taskArray;
    }

    /**
     * Replaces pointArray with fresh wrappers, one per point of the task in the same order, each
     * with every flag false and no name, so flags held by the previous list are lost. The task and
     * its point list must be non-null, or a NullPointerException is thrown. For a task with 3
     * points the result is 3 new wrappers, and exceptionArray and signArray are left unchanged.
     */
    public void setTaskArray(TaskArray taskArray) {
        this.taskArray = taskArray;
        List<PointArray> pointArrayList = taskArray.getPointArray();
        List<PointArrayWrapper> pointArrayWrapperList = new ArrayList<>();
        for (PointArray pointArray : pointArrayList) {
            PointArrayWrapper pointArrayWrapper = new PointArrayWrapper();
            pointArrayWrapper.setPointArray(pointArray);
            pointArrayWrapperList.add(pointArrayWrapper);
        }
        this.pointArray = pointArrayWrapperList;
    }

    public List<PointArrayWrapper> getPointArray() {
        return pointArray;
    }

    public void setPointArray(List<PointArrayWrapper> pointArray) {
        this.pointArray = pointArray;
    }

    public List<PointArrayWrapper> getExceptionArray() {
        return exceptionArray;
    }

    public void setExceptionArray(List<PointArrayWrapper> exceptionArray) {
        this.exceptionArray = exceptionArray;
    }

    public List<PointArrayWrapper> getSignArray() {
        return signArray;
    }

    public void setSignArray(List<PointArrayWrapper> signArray) {
        this.signArray = signArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.taskArray, flags);
        // A null list is written as a marker and read back as null, so exception or sign lists
        // that were never set are still null after a round trip.
        dest.writeTypedList(this.pointArray);
        dest.writeTypedList(this.exceptionArray);
        dest.writeTypedList(this.signArray);
    }

    protected TaskArrayWrapper(Parcel in) {
        this.taskArray = in.readParcelable(TaskArray.class.getClassLoader());
        this.pointArray = in.createTypedArrayList(PointArrayWrapper.CREATOR);
        this.exceptionArray = in.createTypedArrayList(PointArrayWrapper.CREATOR);
        this.signArray = in.createTypedArrayList(PointArrayWrapper.CREATOR);
    }

    public static final Parcelable.Creator<TaskArrayWrapper> CREATOR = new Parcelable.Creator<TaskArrayWrapper>() {
        @Override
        public TaskArrayWrapper createFromParcel(Parcel source) {
            return new TaskArrayWrapper(source);
        }

        @Override
        public TaskArrayWrapper[] newArray(int size) {
            return new TaskArrayWrapper[size];
        }
    };
}
