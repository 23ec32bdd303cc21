/*
 * Holds one visitor's pass through a gate: where and how the door opened, who visited, and the
 * intercom call timing. The seventeen private fields can be filled in two ways: through the long
 * positional constructor, or through the setters after the no-arg constructor. Each getter and
 * setter reads or writes its own field only, with nothing derived or checked. toString prints all
 * seventeen fields.
 */
package com.hd.restful.model.permitthrough;

public class VisitorRecordRequest {

    /**
     * 放行地址
     */
    private String postAddress;

    /**
     * 事件发生地
     */
    private String houseAddr;
    /**
     * 设备编号 ：可空
     */
    private String deviceId;
    /**
     * 开门类型：04 无线遥控开门05 刷卡开门06 密码开门07 无线遥控开门
     */
    private String trackGateType;

    /**
     * 访客姓名
     */
    private String name;

    /**
     * 访客电话
     */
    private String visitorPhone;
    /**
     * 访客照片地址
     */
    private String picUrl;
    /**
     * 访客人数
     */
    private int visitorCnt;

    /**
     * 对讲消息ID
     */
    private String callId;
    /**
     * 房主uuid
     */
    private String houseId;

    /**
     * 开门时间
     */
    private long openTime;
    /**
     * 关门时间
     */
    private long closeTime;
    /**
     * 对讲呼叫时间
     */
    private long inviteTime;
    /**
     * 对讲时长
     */
    private int talkTime;
    /**
     * 开门类型：01对讲开门 02密码开门 03IC卡开门 04无线遥控开门 05扫码开门
     */
    private String openType;
    /**
     * 访客类型：0快递员1出租车2水电工3理发员4送水员5送货员6其它
     */
    private String visitorType;
    /**
     * uuid
     */
    private String visitorUuid;

    /**
     * Leaves every field at its default (null strings, zero numbers), so a caller building the
     * record through setters gets null or 0 for anything it does not set.
     */
    public VisitorRecordRequest() {
    }

    // Parameters not backed by a field are accepted but not stored.
    public VisitorRecordRequest(String postAddress, String houseAddr, String deviceId, String trackGateType,
                                String name, String visitorPhone, String picUrl, int visitorCnt, String headName,
                                String headIdentity, String headPhone, String callId, String headPicUrl,
                                String visitorUuid, String identity, String openType, long openTime, long closeTime,
                                String houseAddressCode, String reserved1, String visitorType, String reserved2,
                                String reserved3, long inviteTime, int talkTime, int entouragePerson,
                                int reservedCount, String houseId) {
        // Takes 28 positional parameters and stores 17 of them. Many neighbouring parameters share
        // the same type, String or long, so swapping two of them (for example openTime and
        // closeTime, or name and visitorPhone) still compiles and stores the wrong values. The
        // order of these assignments does not matter because each line writes a different field.
        this.houseId = houseId;
        this.callId = callId;
        this.closeTime = closeTime;
        this.deviceId = deviceId;
        this.houseAddr = houseAddr;
        this.inviteTime = inviteTime;
        this.openTime = openTime;
        this.openType = openType;
        this.picUrl = picUrl;
        this.postAddress = postAddress;
        this.talkTime = talkTime;
        this.trackGateType = trackGateType;
        this.visitorCnt = visitorCnt;
        this.visitorPhone = visitorPhone;
        this.visitorType = visitorType;
        this.visitorUuid = visitorUuid;
        this.name = name;

    }

    /**
     * houseId is the only field the constructor takes last and assigns first; the getter and
     * setter pass it through unchanged.
     */
    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * closeTime and openTime are stored as raw longs exactly as given, and neither setter compares
     * them with the other.
     */
    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHouseAddr() {
        return houseAddr;
    }

    public void setHouseAddr(String houseAddr) {
        this.houseAddr = houseAddr;
    }

    /**
     * inviteTime, like openTime and closeTime, is stored as the long it was given, with no
     * conversion.
     */
    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    /**
     * talkTime is an int, while the other time values on this class are longs.
     */
    public int getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    /**
     * trackGateType and openType are separate code strings whose listed values overlap, for
     * example "04" in both. Each setter stores its string as given.
     */
    public String getTrackGateType() {
        return trackGateType;
    }

    public void setTrackGateType(String trackGateType) {
        this.trackGateType = trackGateType;
    }

    /**
     * Any int is stored here, including zero or a negative number.
     */
    public int getVisitorCnt() {
        return visitorCnt;
    }

    public void setVisitorCnt(int visitorCnt) {
        this.visitorCnt = visitorCnt;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    /**
     * visitorType is a String code, not an int, so callers pass the digit as text, for example
     * "0".
     */
    public String getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public String getVisitorUuid() {
        return visitorUuid;
    }

    public void setVisitorUuid(String visitorUuid) {
        this.visitorUuid = visitorUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists fields in the constructor's assignment order, not in declaration order, and prints
     * picUrl and visitorPhone in full.
     */
    @Override
    public String toString() {
        return "VisitorRecordRequest{" +
                "houseId='" + houseId + '\'' +
                ", callId='" + callId + '\'' +
                ", closeTime=" + closeTime +
                ", deviceId='" + deviceId + '\'' +
                ", houseAddr='" + houseAddr + '\'' +
                ", inviteTime=" + inviteTime +
                ", openTime=" + openTime +
                ", openType='" + openType + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", postAddress='" + postAddress + '\'' +
                ", talkTime=" + talkTime +
                ", trackGateType='" + trackGateType + '\'' +
                ", visitorCnt=" + visitorCnt +
                ", visitorPhone='" + visitorPhone + '\'' +
                ", visitorType='" + visitorType + '\'' +
                ", visitorUuid='" + visitorUuid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
