/*
 * One page of visit records plus paging totals, Parcelable so it can pass between Android
 * components. The parcel layout is three ints (total, page size and page number) followed by the
 * typed RentHouseVisit list, and the write and read sides must keep that order.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;

import java.util.List;

public class RentHouseVisitRecordResp implements Parcelable {
    protected   int                            total;
    protected   int                            pageSize;
    protected   int                            pageNo;
    protected   List<RentHouseVisit> rows;

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Returns the list itself, which may be null if no rows were set; unlike RentHouseListResp,
     * there is no null-safe count helper.
     */
    public List<RentHouseVisit> getRows() {
        return rows;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNo);
        dest.writeTypedList(this.rows);
    }

    public RentHouseVisitRecordResp() {
    }

    protected RentHouseVisitRecordResp(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        // Uses RentHouseVisit.CREATOR to rebuild each row written by writeTypedList.
        this.rows = in.createTypedArrayList(RentHouseVisit.CREATOR);
    }

    public static final Parcelable.Creator<RentHouseVisitRecordResp> CREATOR = new Parcelable.Creator<RentHouseVisitRecordResp>() {
        @Override
        public RentHouseVisitRecordResp createFromParcel(Parcel source) {
            return new RentHouseVisitRecordResp(source);
        }

        @Override
        public RentHouseVisitRecordResp[] newArray(int size) {
            return new RentHouseVisitRecordResp[size];
        }
    };
}
