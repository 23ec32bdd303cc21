/*
 * Holds one exception report attached to an order, with its text, comma-separated image URLs,
 * review status and times, and moves between components as a Parcelable. getReportPictures lazily
 * splits the image string into a cached Picture list. getReportStatusName maps the three status
 * constants to labels. writeToParcel and the Parcel constructor share one field order, and the
 * cached picture list travels with the parcel.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.viewPiture.Picture;

import java.util.ArrayList;
import java.util.List;

public class ServiceReportInfo implements Parcelable {
    //上报处理状态 1待处理  2不通过 3已处理
    public static final int REPORT_PROCESSING = 1;
    public static final int REPORT_FAILED = 2;
    public static final int REPORT_SUCCEED = 3;

    private String orderNo;
    private String reportContent;
    private String reportImageContent;
    private int reportStatus;     //上报处理状态 1待处理  2不通过 3已处理
    private String reportRemark;
    private long createTime;
    private long auditTime;

    //由 getReportPictures 懒加载
    private List<Picture> mReportPictures = new ArrayList<>();

    public ServiceReportInfo() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String getReportImageContent() {
        return reportImageContent;
    }

    public void setReportImageContent(String reportImageContent) {
        this.reportImageContent = reportImageContent;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReportRemark() {
        return reportRemark;
    }

    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    /**
     * Parses only while the cache is empty and the image string is non-empty, so once entries
     * exist, later changes to reportImageContent are not picked up. Example: "r1.jpg,r2.jpg"
     * yields two Pictures whose two URL arguments are both the image URL, each with position 0.
     * The returned list is the cached one itself, not a copy.
     */
    public List<Picture> getReportPictures() {
        if (mReportPictures.size() == 0 && !TextUtils.isEmpty(reportImageContent)) {
            for (String picUrl : reportImageContent.split(",")) {
                //位置默认传 0
                mReportPictures.add(new Picture(picUrl, picUrl, 0));
            }
        }
        return mReportPictures;
    }

    /**
     * Any status other than 1, 2 or 3, including 0 in a default-constructed report, returns an
     * empty string.
     */
    public String getReportStatusName() {
        if (reportStatus == REPORT_PROCESSING) {
            return "待处理";
        } else if (reportStatus == REPORT_FAILED) {
            return "不通过";
        } else if (reportStatus == REPORT_SUCCEED) {
            return "已处理";
        } else {
            return "";
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If the restored picture list is
     * non-empty, getReportPictures returns it without parsing the string again.
     */
    protected ServiceReportInfo(Parcel in) {
        orderNo = in.readString();
        reportContent = in.readString();
        reportImageContent = in.readString();
        reportStatus = in.readInt();
        reportRemark = in.readString();
        createTime = in.readLong();
        auditTime = in.readLong();

        mReportPictures = new ArrayList<>();
        in.readList(mReportPictures, Picture.class.getClassLoader());
    }

    public static final Creator<ServiceReportInfo> CREATOR = new Creator<ServiceReportInfo>() {
        @Override
        public ServiceReportInfo createFromParcel(Parcel in) {
            return new ServiceReportInfo(in);
        }

        @Override
        public ServiceReportInfo[] newArray(int size) {
            return new ServiceReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends the current picture cache last. The cache is empty unless getReportPictures has run
     * or the report was itself unparcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(reportContent);
        dest.writeString(reportImageContent);
        dest.writeInt(reportStatus);
        dest.writeString(reportRemark);
        dest.writeLong(createTime);
        dest.writeLong(auditTime);
        dest.writeList(mReportPictures);
    }
}
