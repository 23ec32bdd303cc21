/*
 * One page of rental listings, with total count, page size, page number and rows, that can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, three ints and then the typed row list, or values land in the
 * wrong fields.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;

import java.util.List;

/**
 * <pre>
 *      desc  : 出租房列表
 * </pre>
 */

public class RentHouseListResp implements Parcelable {
	protected   int                   total;
	protected   int                   pageSize;
	protected   int                   pageNo;
	protected   List<RentHouseInfo> rows;

	public int getTotal() {
		return total;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public List<RentHouseInfo> getRows() {
		return rows;
	}

	/**
	 * Null-safe size: a response whose rows were never set counts as 0 rows instead of throwing.
	 */
	public int getRowsCount() {
		return rows == null ? 0 : rows.size();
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

    public RentHouseListResp() {
    }

    protected RentHouseListResp(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        // Rebuilds the row list with RentHouseInfo.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        this.rows = in.createTypedArrayList(RentHouseInfo.CREATOR);
    }

    public static final Parcelable.Creator<RentHouseListResp> CREATOR = new Parcelable.Creator<RentHouseListResp>() {
        @Override
        public RentHouseListResp createFromParcel(Parcel source) {
            return new RentHouseListResp(source);
        }

        @Override
        public RentHouseListResp[] newArray(int size) {
            return new RentHouseListResp[size];
        }
    };
}
