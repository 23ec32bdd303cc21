/*
 * Describes an IM user record that can be passed both as an Android Parcelable and through Java
 * serialization. It can also be copied into an ImUserDB for storage. The parcel layout and the
 * ImUserDB argument order both put activated right after password, not last as in the field list.
 * EMPTY_USER is one shared blank instance whose strings are all null and whose activated is false.
 */
package com.hd.restful.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.database.model.pm.ImUserDB;

import java.io.Serializable;

public class ImUser implements Parcelable,Serializable {

    private static final long serialVersionUID = 8732124836623718185L;
    public String uuid;
    public String userId;
    public String imUuid;
    public String userType;
    public String userName;
    public String nickName;
    public String password;
    public String courtUuid;
    public String facePic;
    public String houseUuid;
    public String houseAddress;
    public String phone;
    public String project;
    public boolean activated;

    /**
     * This one instance is shared by every caller, and its fields are public, so any assignment to
     * it is seen everywhere it is used.
     */
    public static final ImUser EMPTY_USER = new ImUser();

    public ImUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.userId);
        dest.writeString(this.imUuid);
        dest.writeString(this.userType);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.password);
        // Writes the boolean as a single byte, 1 or 0, between password and courtUuid. The reading
        // constructor expects it at that same position.
        dest.writeByte(this.activated ? (byte) 1 : (byte) 0);
        dest.writeString(this.courtUuid);
        dest.writeString(this.facePic);
        dest.writeString(this.houseUuid);
        dest.writeString(this.houseAddress);
        dest.writeString(this.phone);
        dest.writeString(this.project);
    }

    protected ImUser(Parcel in) {
        this.uuid = in.readString();
        this.userId = in.readString();
        this.imUuid = in.readString();
        this.userType = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.password = in.readString();
        // Treats any nonzero byte as true. Reading this byte at a different position would shift
        // every later string.
        this.activated = in.readByte() != 0;
        this.courtUuid = in.readString();
        this.facePic = in.readString();
        this.houseUuid = in.readString();
        this.houseAddress = in.readString();
        this.phone = in.readString();
        this.project = in.readString();
    }

    public static final Creator<ImUser> CREATOR = new Creator<ImUser>() {
        @Override
        public ImUser createFromParcel(Parcel source) {
            return new ImUser(source);
        }

        @Override
        public ImUser[] newArray(int size) {
            return new ImUser[size];
        }
    };

    public ImUserDB transferToImUserDB() {
        // Passes null first, then the fields with activated placed after password. The order must
        // match the ImUserDB constructor, because a swapped pair of Strings would still compile.
        return new ImUserDB(null,
                uuid,
                userId,
                imUuid,
                userType,
                userName,
                nickName,
                password,
                activated,
                courtUuid,
                facePic,
                houseUuid,
                houseAddress,
                phone,
                project
                );

    }
}
