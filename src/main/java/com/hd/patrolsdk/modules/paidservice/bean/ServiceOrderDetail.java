/*
 * Holds one paid-service work order as a Parcelable bean, together with its evaluation, payment
 * records, status process, exception reports, feedback and material lists. getServicePictures
 * turns the comma-separated image and video URL strings plus the poster string into one cached
 * list of Picture items, with images first and then videos. The static helpers map the ORDER_*
 * status codes to full or short labels, and return an empty string for any other code.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * and only the fields listed in them survive a parcel round trip.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.viewPiture.Picture;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderDetail implements Parcelable {

    private String phone;
    /**
     * Comma-separated cover image URLs. The i-th entry becomes the cover of the i-th video in
     * orderVideoContent, so the two strings are matched by position.
     */
    private String poster;
    private String orderNo;
    /**
     * Holds one of the ORDER_* codes declared below, which getOrderStateName and
     * getOrderStateSimpleName turn into labels.
     */
    private int orderStatus;//1待接单 2待收费 4待维修 9已取消
    private String categoryCode;
    private String categoryName;
    private String secondCategoryCode;
    private String secondCategoryName;
    private String houseUuid;
    private String houseName;
    //接单人
    private String acceptUser;
    //接单人
    private String acceptUserEms;
    //对接人
    private String recommendUser;
    //指派人
    private String assignUser;
    //指派人
    private String assignUserEms;
    //评价
    private ServiceEvaluateInfo evaluate;

    //收费记录
    private List<ServicePayInfo> payRecordList;
    //业主可见状态记录
    private List<OrderProcessBean> process;

    //异常上报信息
    private List<ServiceReportInfo> report;

    private String orderContent;
    /**
     * Comma-separated image URLs, which getServicePictures splits into one Picture per URL.
     */
    private String orderImageContent;
    /**
     * Comma-separated video URLs. Each becomes a VIDEO-type Picture whose cover comes from poster
     * at the same index.
     */
    private String orderVideoContent;
    //图片和视频共用，由 getServicePictures 懒加载
    private List<Picture> mServicePictures = new ArrayList<>();
    private long createTime;
    private String finishTime;
    private long startAppointTime;
    private long endAppointTime;
    private String erpHouseUuid;
    private String erpUserUuid;
    private String accUuid;
    private String userUuid;
    private String courtUuid;
    private String courtName;
    private String createUser;
    private String provideName;
    private String providePhone;
    private String refundFee;
    private String totalFee;
    private int evaluateFlag;
    private int reportFlag;
    private int refundFlag;
    private String orderRemark;
    private int expireFlag;
    private String handleUser;
    private String handleUserEms;

    private boolean materialFlag;
    private String materialFee;
    private String serviceFee;
    private String miniOrderNo;
    private String commonHandleUser;
    private String commonHandleUserEms;

    private List<ServiceFeedbackInfo> feedbackList;
    private List<ServiceMaterialInfo> materialList;

    /**
     * Leaves evaluate and every list field except mServicePictures null. The Parcel constructor
     * instead creates the four parcelled lists.
     */
    public ServiceOrderDetail() {
    }

    public ServiceEvaluateInfo getEvaluate() {
        return evaluate;
    }

    /**
     * Returns the stored list, which may be null on a default-constructed order. Only the Parcel
     * constructor makes sure it is non-null.
     */
    public List<ServicePayInfo> getPayRecordList() {
        return payRecordList;
    }

    public List<ServiceReportInfo> getReport() {
        return report;
    }

    public List<OrderProcessBean> getProcess() {
        return process;
    }

    /**
     * Builds the list only while it is empty, so once it has entries, later changes to
     * orderImageContent, orderVideoContent or poster are not reflected. If both strings are empty,
     * the list stays empty and the check repeats on every call. Example: images "a.jpg,b.jpg",
     * videos "v1.mp4,v2.mp4" and poster "p1.jpg" give a, b, then v1 with cover p1.jpg, then v2
     * with cover "" because posters has only one entry.
     */
    public List<Picture> getServicePictures() {
        if (mServicePictures.size() == 0) {
            if (!TextUtils.isEmpty(orderImageContent)) {
                // String.split drops trailing empty pieces, so "a.jpg," gives one entry. An empty
                // piece between two commas still becomes a Picture with an empty URL.
                for (String picUrl : orderImageContent.split(",")) {
                    //位置默认传 0
                    mServicePictures.add(new Picture(picUrl, picUrl, 0));
                }
            }
            if (!TextUtils.isEmpty(orderVideoContent)) {
                String[] vedios = orderVideoContent.split(",");
                // A missing poster string becomes an empty array rather than null, so the index
                // check below falls back to an empty cover instead of failing.
                String[] posters = TextUtils.isEmpty(poster) ? new String[0] : poster.split(",");

                for (int i = 0; i < vedios.length; i++) {
                    // Videos beyond the number of posters get an empty cover URL, and posters
                    // beyond the number of videos are ignored.
                    String postUrl = i < posters.length ? posters[i] : "";
                    //位置默认传 0
                    Picture picture = new Picture(postUrl, postUrl, 0);
                    // A video is marked by its type and keeps its playable URL in videoUrl. The
                    // cover URL fills the two constructor arguments that image entries fill with
                    // the image URL itself.
                    picture.setType(Picture.TYPE.VIDEO);
                    picture.videoUrl = vedios[i];
                    mServicePictures.add(picture);
                }
            }
        }
        // Returns the cached list itself, not a copy, so a caller that adds or removes entries
        // changes what later calls return and what writeToParcel writes.
        return mServicePictures;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSecondCategoryCode() {
        return secondCategoryCode;
    }

    public void setSecondCategoryCode(String secondCategoryCode) {
        this.secondCategoryCode = secondCategoryCode;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public String getHouseUuid() {
        return houseUuid;
    }

    public void setHouseUuid(String houseUuid) {
        this.houseUuid = houseUuid;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getOrderImageContent() {
        return orderImageContent;
    }

    public void setOrderImageContent(String orderImageContent) {
        this.orderImageContent = orderImageContent;
    }

    public String getOrderVideoContent() {
        return orderVideoContent;
    }

    public void setOrderVideoContent(String orderVideoContent) {
        this.orderVideoContent = orderVideoContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public long getStartAppointTime() {
        return startAppointTime;
    }

    public void setStartAppointTime(long startAppointTime) {
        this.startAppointTime = startAppointTime;
    }

    public long getEndAppointTime() {
        return endAppointTime;
    }

    public void setEndAppointTime(long endAppointTime) {
        this.endAppointTime = endAppointTime;
    }

    public String getErpHouseUuid() {
        return erpHouseUuid;
    }

    public void setErpHouseUuid(String erpHouseUuid) {
        this.erpHouseUuid = erpHouseUuid;
    }

    public String getErpUserUuid() {
        return erpUserUuid;
    }

    public void setErpUserUuid(String erpUserUuid) {
        this.erpUserUuid = erpUserUuid;
    }

    public String getAccUuid() {
        return accUuid;
    }

    public void setAccUuid(String accUuid) {
        this.accUuid = accUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvideName() {
        return provideName;
    }

    public void setProvideName(String provideName) {
        this.provideName = provideName;
    }

    public String getProvidePhone() {
        return providePhone;
    }

    public void setProvidePhone(String providePhone) {
        this.providePhone = providePhone;
    }

    public int getEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(int evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getAcceptUser() {
        return acceptUser;
    }

    public void setAcceptUser(String acceptUser) {
        this.acceptUser = acceptUser;
    }

    public int getExpireFlag() {
        return expireFlag;
    }

    public void setExpireFlag(int expireFlag) {
        this.expireFlag = expireFlag;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public String getMiniOrderNo() {
        return miniOrderNo;
    }

    public void setMiniOrderNo(String miniOrderNo) {
        this.miniOrderNo = miniOrderNo;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Status codes kept in orderStatus. The values 1, 2, 4, 7, 9, 21, 22 and 23 are not
     * contiguous, so compare against these constants rather than ranges.
     */
    public static final int ORDER_TAKING_PENDING = 1;       //待接单

    public static final int ORDER_PAY_PENDING = 2;          //待收费
    public static final int ORDER_ACCEPT_PENDING = 21;      //待受理
    public static final int ORDER_CONFIRM_PENDING = 4;      //待维修
    public static final int ORDER_FEEDBACK_PENDING = 22;    //待回访

    public static final int ORDER_FINISHED = 23;            //已完成
    public static final int ORDER_CANCELED = 9;             //已取消
    public static final int ORDER_REFUNDED = 7;             //已退款

    /**
     * Full label for a status code. Any code without a case, including 0 for a status that was
     * never set, yields an empty string.
     */
    public static String getOrderStateName(int orderState) {
        switch (orderState) {
            case ORDER_TAKING_PENDING:
                return "待接单";
            case ORDER_PAY_PENDING:
                return "待收费";
            case ORDER_FINISHED:
                return "已完成";
            case ORDER_CANCELED:
                return "已取消";
            case ORDER_CONFIRM_PENDING:
                return "待维修";
            case ORDER_REFUNDED:
                return "已退款";
            case ORDER_ACCEPT_PENDING:
                return "待受理";
            case ORDER_FEEDBACK_PENDING:
                return "待回访";
            default:
                return "";
        }
    }

    /**
     * Shorter labels for the same codes. ORDER_REFUNDED keeps the same text as its full label, and
     * unknown codes give an empty string.
     */
    public static String getOrderStateSimpleName(int orderState) {
        switch (orderState) {
            case ORDER_TAKING_PENDING:
                return "接单";
            case ORDER_PAY_PENDING:
                return "收费";
            case ORDER_FINISHED:
                return "完成";
            case ORDER_CANCELED:
                return "取消";
            case ORDER_CONFIRM_PENDING:
                return "维修";
            case ORDER_REFUNDED:
                return "已退款";
            case ORDER_ACCEPT_PENDING:
                return "受理";
            case ORDER_FEEDBACK_PENDING:
                return "回访";
            default:
                return "";
        }
    }

    /**
     * Rebuilds an order from a parcel written by writeToParcel. Each read must stay at the same
     * position as its write, because a Parcel has no field names and a shifted read would feed
     * later fields the wrong values.
     */
    protected ServiceOrderDetail(Parcel in) {
        orderNo = in.readString();
        orderStatus = in.readInt();
        categoryCode = in.readString();
        categoryName = in.readString();
        secondCategoryCode = in.readString();
        secondCategoryName = in.readString();
        houseUuid = in.readString();
        houseName = in.readString();
        orderContent = in.readString();
        orderImageContent = in.readString();
        orderVideoContent = in.readString();
        createTime = in.readLong();
        finishTime = in.readString();
        startAppointTime = in.readLong();
        endAppointTime = in.readLong();
        erpHouseUuid = in.readString();
        erpUserUuid = in.readString();
        accUuid = in.readString();
        userUuid = in.readString();
        courtUuid = in.readString();
        courtName = in.readString();
        createUser = in.readString();
        phone = in.readString();
        provideName = in.readString();
        providePhone = in.readString();
        totalFee = in.readString();
        refundFee = in.readString();
        evaluateFlag = in.readInt();
        reportFlag = in.readInt();
        refundFlag = in.readInt();
        orderRemark = in.readString();
        acceptUser = in.readString();
        expireFlag = in.readInt();
        poster = in.readString();
        // evaluate may be null. writeParcelable records the null and readParcelable then returns
        // null.
        evaluate = in.readParcelable(ServiceEvaluateInfo.class.getClassLoader());
        // Each list is created fresh and filled in place by readList, which uses the given class
        // loader to rebuild its Parcelable elements.
        payRecordList = new ArrayList<>();
        in.readList(payRecordList, ServicePayInfo.class.getClassLoader());
        report = new ArrayList<>();
        in.readList(report, ServiceReportInfo.class.getClassLoader());
        process = new ArrayList<>();
        in.readList(process, OrderProcessBean.class.getClassLoader());
        // Replaces the list made by the field initializer with the parcelled pictures, so
        // getServicePictures returns them as long as they are non-empty.
        mServicePictures = new ArrayList<>();
        in.readList(mServicePictures, Picture.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild orders from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<ServiceOrderDetail> CREATOR = new Creator<ServiceOrderDetail>() {
        @Override
        public ServiceOrderDetail createFromParcel(Parcel in) {
            return new ServiceOrderDetail(in);
        }

        @Override
        public ServiceOrderDetail[] newArray(int size) {
            return new ServiceOrderDetail[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads. A new
     * field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(orderStatus);
        dest.writeString(categoryCode);
        dest.writeString(categoryName);
        dest.writeString(secondCategoryCode);
        dest.writeString(secondCategoryName);
        dest.writeString(houseUuid);
        dest.writeString(houseName);
        dest.writeString(orderContent);
        dest.writeString(orderImageContent);
        dest.writeString(orderVideoContent);
        dest.writeLong(createTime);
        dest.writeString(finishTime);
        dest.writeLong(startAppointTime);
        dest.writeLong(endAppointTime);
        dest.writeString(erpHouseUuid);
        dest.writeString(erpUserUuid);
        dest.writeString(accUuid);
        dest.writeString(userUuid);
        dest.writeString(courtUuid);
        dest.writeString(courtName);
        dest.writeString(createUser);
        dest.writeString(phone);
        dest.writeString(provideName);
        dest.writeString(providePhone);
        dest.writeString(totalFee);
        dest.writeString(refundFee);
        dest.writeInt(evaluateFlag);
        dest.writeInt(reportFlag);
        dest.writeInt(refundFlag);
        dest.writeString(orderRemark);
        dest.writeString(acceptUser);
        dest.writeInt(expireFlag);
        dest.writeString(poster);
        dest.writeParcelable(evaluate, flags);
        dest.writeList(payRecordList);
        dest.writeList(report);
        dest.writeList(process);
        // Writes the current picture list, which is empty unless getServicePictures has run or the
        // order was itself unparcelled. In either case the receiver can rebuild the list from the
        // URL strings written above.
        dest.writeList(mServicePictures);
    }

    public String getAssignUserEms() {
        return assignUserEms;
    }

    public String getCommonHandleUserEms() {
        return commonHandleUserEms;
    }

    public List<ServiceFeedbackInfo> getFeedbackList() {
        return feedbackList;
    }

    public List<ServiceMaterialInfo> getMaterialList() {
        return materialList;
    }

    public String getAcceptUserEms() {
        return acceptUserEms;
    }

    public boolean isMaterialFlag() {
        return materialFlag;
    }

    public String getRecommendUser() {
        return recommendUser;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public String getHandleUserEms() {
        return handleUserEms;
    }

    public String getAssignUser() {
        return assignUser;
    }

    public String getCommonHandleUser() {
        return commonHandleUser;
    }
}
