/*
 * Describes a device registering itself: its type, id, maker, number, location and name, plus
 * network settings such as gateway, IP, MAC, mask and version. Setters return this, so a request
 * can be built in one chained expression. Gson annotations rename four fields on the wire. The
 * class is Parcelable for passing between Android components: writeToParcel and the Parcel
 * constructor walk the eleven fields in one fixed order, and CREATOR connects them when the system
 * rebuilds an object.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DevRegisterReq implements Parcelable {

    /**
     * Gson reads and writes these fields under the keys Type, deviceID, macNO and gateWay. The
     * other seven fields keep their Java names as keys.
     */
    @SerializedName("Type")
    private String type;
    @SerializedName("deviceID")
    private String deviceId;
    private String manufacturer;
    @SerializedName("macNO")
    private int macNo;
    private String locationAddr;
    private String name;
    @SerializedName("gateWay")
    private String gateway;
    private String ip;
    private String mac;
    private String mask;
    private String version;

    public String getType() {
        return type;
    }

    /**
     * Each setter stores its value unchanged and returns this, so calls chain, for example new
     * DevRegisterReq().setType(t).setDeviceId(id).setIp(ip).
     */
    public DevRegisterReq setType(String type) {
        this.type = type;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DevRegisterReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public DevRegisterReq setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public int getMacNo() {
        return macNo;
    }

    public DevRegisterReq setMacNo(int macNo) {
        this.macNo = macNo;
        return this;
    }

    public String getLocationAddr() {
        return locationAddr;
    }

    public DevRegisterReq setLocationAddr(String locationAddr) {
        this.locationAddr = locationAddr;
        return this;
    }

    public String getName() {
        return name;
    }

    public DevRegisterReq setName(String name) {
        this.name = name;
        return this;
    }

    public String getGateway() {
        return gateway;
    }

    public DevRegisterReq setGateway(String gateway) {
        this.gateway = gateway;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public DevRegisterReq setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public DevRegisterReq setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getMask() {
        return mask;
    }

    public DevRegisterReq setMask(String mask) {
        this.mask = mask;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public DevRegisterReq setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        return "DevRegisterReq{" +
                "type='" + type + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", macNo=" + macNo +
                ", locationAddr='" + locationAddr + '\'' +
                ", name='" + name + '\'' +
                ", gateway='" + gateway + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", mask='" + mask + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Public no-argument constructor used before chaining setters; every String starts null and
     * macNo starts at 0.
     */
    public DevRegisterReq() {
    }

    /**
     * Called by the platform to rebuild objects. createFromParcel defers to the protected Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<DevRegisterReq> CREATOR = new Creator<DevRegisterReq>() {
        @Override
        public DevRegisterReq createFromParcel(Parcel in) {
            return new DevRegisterReq(in);
        }

        @Override
        public DevRegisterReq[] newArray(int size) {
            return new DevRegisterReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten strings and one int in declaration order, with macNo written fourth as an
        // int. Any reordered or added field here must be mirrored in the Parcel constructor, or
        // each later field would be read from the wrong slot.
        dest.writeString(type);
        dest.writeString(deviceId);
        dest.writeString(manufacturer);
        dest.writeInt(macNo);
        dest.writeString(locationAddr);
        dest.writeString(name);
        dest.writeString(gateway);
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(mask);
        dest.writeString(version);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Parcel data carries no
     * field names, so position alone decides which value lands in which field.
     */
    protected DevRegisterReq(Parcel in) {
        type = in.readString();
        deviceId = in.readString();
        manufacturer = in.readString();
        macNo = in.readInt();
        locationAddr = in.readString();
        name = in.readString();
        gateway = in.readString();
        ip = in.readString();
        mac = in.readString();
        mask = in.readString();
        version = in.readString();
    }
}
