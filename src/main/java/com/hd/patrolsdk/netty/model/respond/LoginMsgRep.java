/*
 * Models a login response made up of a request tag, a server result string, an error message and a
 * nested LoginMsg holding the user's details. Both the outer class and LoginMsg are Parcelable.
 * The outer writeToParcel hands the nested object to writeParcelable, so a single Parcel round
 * trip carries the whole tree. Both classes have public no-arg constructors and setters, so they
 * can be built empty and filled in before being parcelled.
 */
package com.hd.patrolsdk.netty.model.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginMsgRep implements Parcelable {


    private String requestTag ;
    private String serverResult ;
    private String errMsg ;
    /**
     * May be null. writeParcelable and readParcelable carry a null through the Parcel and return
     * it as null.
     */
    private LoginMsg data ;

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

    public LoginMsg getData() {
        return data;
    }

    public void setData(LoginMsg data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestTag);
        dest.writeString(this.serverResult);
        dest.writeString(this.errMsg);
        // writeParcelable records the class name before LoginMsg's own fields, which lets
        // readParcelable find the right CREATOR on the way back.
        dest.writeParcelable(this.data, flags);
    }

    public LoginMsgRep() {
    }

    protected LoginMsgRep(Parcel in) {
        this.requestTag = in.readString();
        this.serverResult = in.readString();
        this.errMsg = in.readString();
        // The class loader of LoginMsg is passed so the recorded class name can be resolved. This
        // read must stay last because data was written last.
        this.data = in.readParcelable(LoginMsg.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "LoginMsgRep{" +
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

    public static final Creator<LoginMsgRep> CREATOR = new Creator<LoginMsgRep>() {
        @Override
        public LoginMsgRep createFromParcel(Parcel source) {
            return new LoginMsgRep(source);
        }

        @Override
        public LoginMsgRep[] newArray(int size) {
            return new LoginMsgRep[size];
        }
    };

    /**
     * Static, so it can be created on its own without an enclosing LoginMsgRep instance.
     */
    public static class LoginMsg implements Parcelable {

        private String uuid ;
        private String facePic ;
        private String name ;
        private String position ;
        private String positionName ;

        public LoginMsg() {
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getFacePic() {
            return facePic;
        }

        public void setFacePic(String facePic) {
            this.facePic = facePic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        /**
         * Writes the five strings in field order, and the protected constructor below reads them
         * back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuid);
            dest.writeString(this.facePic);
            dest.writeString(this.name);
            dest.writeString(this.position);
            dest.writeString(this.positionName);
        }

        protected LoginMsg(Parcel in) {
            this.uuid = in.readString();
            this.facePic = in.readString();
            this.name = in.readString();
            this.position = in.readString();
            this.positionName = in.readString();
        }

        @Override
        public String toString() {
            return "LoginMsg{" +
                    "uuid='" + uuid + '\'' +
                    ", facePic='" + facePic + '\'' +
                    ", name='" + name + '\'' +
                    ", position='" + position + '\'' +
                    ", positionName='" + positionName + '\'' +
                    '}';
        }

        /**
         * Returns 0 because only strings are written and there are no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in the outer class reaches this after resolving the class name that
         * writeParcelable recorded.
         */
        public static final Creator<LoginMsg> CREATOR = new Creator<LoginMsg>() {
            @Override
            public LoginMsg createFromParcel(Parcel source) {
                return new LoginMsg(source);
            }

            @Override
            public LoginMsg[] newArray(int size) {
                return new LoginMsg[size];
            }
        };
    }

}
