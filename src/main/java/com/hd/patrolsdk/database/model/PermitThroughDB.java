/*
 * Stores one pass-through record for a door or gate. It holds where the pass happened, the device
 * and gate type, the visitor and the person visited, and the local and server locations of the
 * captured picture and audio. It also holds call and video-intercom details, entry and exit times,
 * and whether the record has been uploaded. It is a plain mutable holder with a getter and setter
 * per field and no logic of its own. Because it implements Serializable, the field set together
 * with serialVersionUID defines the stored form of records that were serialized earlier.
 */
package com.hd.patrolsdk.database.model;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two records compare by identity even when every
 * field matches. Collections therefore keep separate entries for records with identical content.
 */
public class PermitThroughDB implements Serializable {
    /**
     * A fixed serial version. Java deserialization rejects a stream whose recorded value differs,
     * so changing this number makes previously serialized records fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4058844007617864541L;
    /**
     * These are the values held in visitorType. Calling
     * VISITOR_TYPE_OWNER.equals(record.getVisitorType()) puts the constant first, so a null type
     * gives false instead of throwing.
     */
    public static final String VISITOR_TYPE_OWNER = "0";
    public static final String VISITOR_TYPE_GUEST = "1";

    /**
     * Boxed, so it can be null. The no-argument constructor leaves it null, while the primitive
     * fields start at 0 or false.
     */
    private Long id;
    /**
     * 小区信息
     */
    private String postAddress;
    /**
     * 网格信息
     */
    private String postUuid;
    /**
     * 楼栋单元室
     */
    private String houseAddr;
    /**
     * 设备id或者名称
     */
    private String deviceId;
    /**
     * 门禁或者闸机类型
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
     * 本地人像截图
     */
    private String picLocalUrl;
    /**
     * 服务器人像截图
     */
    private String picUrl;
    /**
     * 随行人数
     */
    private int visitorCnt;
    /**
     * 被访人id（APP用户id）
     */
    private String personId;
    /**
     * 被访人名字
     */
    private String personName;
    /**
     * 本地音频
     */
    private String audioLocalUrl;
    /**
     * 服务器音频
     */
    private String audioServerUrl;
    /**
     * sip呼叫编号
     */
    private String callid;
    /**
     * 被访是否响应
     */
    private String personConfirm;
    /**
     * 被访人绑定的编号
     */
    private String visitorUuid;
    /**
     * 群组机构编号
     */
    private String courtUuid;
    /**
     * 开门方式
     */
    private String openType;
    /**
     * 进入时间
     */
    private long openTime;
    /**
     * 出门时间
     */
    private long closeTime;
    /**
     * 创建人id
     */
    private String create_user;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 是否已上传
     */
    private boolean isUpload;
    /**
     * uuid
     */
    private String uuid;
    /**
     * 判断是否是业主 0-业主 1-访客
     */
    private String visitorType;
    /**
     * 视频对讲主叫方
     */
    private String from;
    /**
     * 视频对讲被叫方
     */
    private String to;
    /**
     * 视频对讲邀请的毫秒值
     */
    private long inviteTime;
    /**
     * 视频对讲通话的时长
     */
    private int talkTime;
    /**
     * 视频对讲是否接听
     */
    private int answer;
    /**
     * 是否抓拍
     */
    private int lock;

    /**
     * house_id
     */
    private String houseId;

    /**
     * Assigns all 34 fields in parameter order with no checks. Many neighbouring parameters share
     * a type: long runs of Strings, openTime and closeTime as two longs, and talkTime, answer and
     * lock as three ints. Swapped arguments therefore compile silently and only show up as wrong
     * data.
     */
    public PermitThroughDB(Long id, String postAddress, String postUuid, String houseAddr, String deviceId, String trackGateType, String name, String visitorPhone,
                           String picLocalUrl, String picUrl, int visitorCnt, String personId, String personName, String audioLocalUrl,
                           String audioServerUrl, String callid, String personConfirm, String visitorUuid, String courtUuid, String openType, long openTime,
                           long closeTime, String create_user, String create_time, boolean isUpload, String uuid, String visitorType,
                           String from, String to, long inviteTime, int talkTime, int answer, int lock, String houseId) {
        this.id = id;
        this.postAddress = postAddress;
        this.postUuid = postUuid;
        this.houseAddr = houseAddr;
        this.deviceId = deviceId;
        this.trackGateType = trackGateType;
        this.name = name;
        this.visitorPhone = visitorPhone;
        this.picLocalUrl = picLocalUrl;
        this.picUrl = picUrl;
        this.visitorCnt = visitorCnt;
        this.personId = personId;
        this.personName = personName;
        this.audioLocalUrl = audioLocalUrl;
        this.audioServerUrl = audioServerUrl;
        this.callid = callid;
        this.personConfirm = personConfirm;
        this.visitorUuid = visitorUuid;
        this.courtUuid = courtUuid;
        this.openType = openType;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.create_user = create_user;
        this.create_time = create_time;
        this.isUpload = isUpload;
        this.uuid = uuid;
        this.visitorType = visitorType;
        this.from = from;
        this.to = to;
        this.inviteTime = inviteTime;
        this.talkTime = talkTime;
        this.answer = answer;
        this.lock = lock;
        this.houseId = houseId;
    }

    /**
     * Creates an empty record with null references, 0 numbers and isUpload false. Callers fill it
     * in through the setters.
     */
    public PermitThroughDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public void setPostUuid(String postUuid) {
        this.postUuid = postUuid;
    }

    public String getHouseAddr() {
        return houseAddr;
    }

    public void setHouseAddr(String houseAddr) {
        this.houseAddr = houseAddr;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTrackGateType() {
        return trackGateType;
    }

    public void setTrackGateType(String trackGateType) {
        this.trackGateType = trackGateType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    public String getPicLocalUrl() {
        return picLocalUrl;
    }

    public void setPicLocalUrl(String picLocalUrl) {
        this.picLocalUrl = picLocalUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getVisitorCnt() {
        return visitorCnt;
    }

    public void setVisitorCnt(int visitorCnt) {
        this.visitorCnt = visitorCnt;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAudioLocalUrl() {
        return audioLocalUrl;
    }

    public void setAudioLocalUrl(String audioLocalUrl) {
        this.audioLocalUrl = audioLocalUrl;
    }

    public String getAudioServerUrl() {
        return audioServerUrl;
    }

    public void setAudioServerUrl(String audioServerUrl) {
        this.audioServerUrl = audioServerUrl;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getPersonConfirm() {
        return personConfirm;
    }

    public void setPersonConfirm(String personConfirm) {
        this.personConfirm = personConfirm;
    }

    public String getVisitorUuid() {
        return visitorUuid;
    }

    public void setVisitorUuid(String visitorUuid) {
        this.visitorUuid = visitorUuid;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    /**
     * create_time is kept as a String, unlike openTime, closeTime and inviteTime, which are long
     * values. Its format is whatever the caller stores, and nothing here parses or checks it.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Named getIsUpload rather than isUpload, to pair with setIsUpload. Bean-style introspection
     * therefore sees a property named isUpload.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    /**
     * talkTime is an int while inviteTime is a long, and the class converts between neither of
     * them.
     */
    public int getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    /**
     * Stored as a plain int. The class does not restrict it to particular values.
     */
    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
