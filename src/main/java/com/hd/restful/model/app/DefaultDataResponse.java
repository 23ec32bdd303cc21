/*
 * Serializable bundle of PDA start-up defaults: the court's GPS centre, a task count, event
 * labels, patrol posts with their devices, the court type and a court list for vehicles. Nested
 * Serializable classes hold the list entries and the GPS data. accountID and updateCacheDate are
 * public fields with no accessors. Each class fixes its own serialVersionUID, so previously
 * serialized copies still read after compatible field changes, and changing a UID makes older
 * copies unreadable.
 */
package com.hd.restful.model.app;

import com.hd.restful.model.bean.ProjectCourtBean;

import java.io.Serializable;
import java.util.List;

/**
 * describe: PDA default data
 */

public class DefaultDataResponse implements Serializable {

    /**
     * SMART is 0 and NOT_SMART is 1, so a courtType that was never set keeps its default 0 and
     * reads as smart.
     */
    public static final int COURT_TYPE_NOT_SMART = 1;
    public static final int COURT_TYPE_SMART = 0;
    private static final long serialVersionUID = 5630662248976819397L;

    private GpsKeyEntity GpsKey;
    private int noTaskCountKey;
    private List<EventLabelKeyEntity> eventLableKey;
    private List<PostListKeyEntity> postListKey;
    //小区类型，取值 COURT_TYPE_SMART / COURT_TYPE_NOT_SMART
    private int courtType;
    /**
     * Starts as an empty string rather than null, so it is non-null unless something assigns null.
     */
    public String accountID = "";
    //上一次更新缓存时间
    public long updateCacheDate = 0l;
    //车辆小区信息
    private List<ProjectCourtBean> courtRelList;

    public void setGpsKey(GpsKeyEntity GpsKey) {
        this.GpsKey = GpsKey;
    }

    public void setNoTaskCountKey(int noTaskCountKey) {
        this.noTaskCountKey = noTaskCountKey;
    }

    public void setEventLableKey(List<EventLabelKeyEntity> eventLableKey) {
        this.eventLableKey = eventLableKey;
    }

    public void setPostListKey(List<PostListKeyEntity> postListKey) {
        this.postListKey = postListKey;
    }

    public int getCourtType() {
        return courtType;
    }

    public void setCourtType(int courtType) {
        this.courtType = courtType;
    }

    public GpsKeyEntity getGpsKey() {
        return GpsKey;
    }

    public int getNoTaskCountKey() {
        return noTaskCountKey;
    }

    public List<EventLabelKeyEntity> getEventLableKey() {
        return eventLableKey;
    }

    public List<PostListKeyEntity> getPostListKey() {
        return postListKey;
    }

    public List<ProjectCourtBean> getCourtRelList() {
        return courtRelList;
    }

    @Override
    public String toString() {
        // Omits courtType, accountID, updateCacheDate and courtRelList. The lists print through
        // their elements' toString: EventLabelKeyEntity overrides it, but GpsKeyEntity and
        // PostListKeyEntity fall back to Object's class-and-hash form.
        return "DefaultDataResponse{" +
                "GpsKey=" + GpsKey +
                ", noTaskCountKey=" + noTaskCountKey +
                ", eventLableKey=" + eventLableKey +
                ", postListKey=" + postListKey +
                '}';
    }

    /**
     * Holds the court uuid, organisation name and a centre point as longitude and latitude
     * doubles. A coordinate that was never set is 0.0, not absent. It must stay Serializable
     * because the outer object serializes it through its field, and a non-serializable value would
     * make writing fail with NotSerializableException.
     */
    public static class GpsKeyEntity implements Serializable {

        private static final long serialVersionUID = -7665635180701217525L;
        private String courtUuid;
        private String orgName;
        private double centerLon;
        private double centerLat;

        public void setCourtUuid(String courtUuid) {
            this.courtUuid = courtUuid;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setCenterLon(double centerLon) {
            this.centerLon = centerLon;
        }

        public void setCenterLat(double centerLat) {
            this.centerLat = centerLat;
        }

        public String getCourtUuid() {
            return courtUuid;
        }

        public String getOrgName() {
            return orgName;
        }

        public double getCenterLon() {
            return centerLon;
        }

        public double getCenterLat() {
            return centerLat;
        }
    }

    /**
     * Event label with its uuid. Unlike the other nested entities it overrides toString, so labels
     * print readably inside DefaultDataResponse's output.
     */
    public static class EventLabelKeyEntity implements Serializable {

        private static final long serialVersionUID = -6242513563907721150L;
        private String uuid;
        private String eventLabel;

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setEventLabel(String eventLabel) {
            this.eventLabel = eventLabel;
        }

        public String getUuid() {
            return uuid;
        }

        public String getEventLabel() {
            return eventLabel;
        }

        @Override
        public String toString() {
            return "EventLabelKeyEntity{" +
                    "uuid='" + uuid + '\'' +
                    ", eventLabel='" + eventLabel + '\'' +
                    '}';
        }
    }

    /**
     * Patrol post with its name, uuid and a list of attached devices. patrolPostDevices stays null
     * if it is never set, so callers iterating it need a null check.
     */
    public static class PostListKeyEntity implements Serializable {

        private static final long serialVersionUID = 3872137918909118972L;
        private String postName;
        private String uuid;
        private List<PatrolPostDevicesEntity> patrolPostDevices;

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setPatrolPostDevices(List<PatrolPostDevicesEntity> patrolPostDevices) {
            this.patrolPostDevices = patrolPostDevices;
        }

        public String getPostName() {
            return postName;
        }

        public String getUuid() {
            return uuid;
        }

        public List<PatrolPostDevicesEntity> getPatrolPostDevices() {
            return patrolPostDevices;
        }

        /**
         * One device entry of a post. Its fields and accessors keep snake_case names such as
         * device_id, unlike the camelCase fields elsewhere in this file, so renaming a field also
         * renames the accessors callers use.
         */
        public static class PatrolPostDevicesEntity implements Serializable {

            private static final long serialVersionUID = 8408043201282065710L;
            private String device_name;
            private String device_id;
            private String post_uuid;
            private String device_type;

            public void setDevice_name(String device_name) {
                this.device_name = device_name;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public void setPost_uuid(String post_uuid) {
                this.post_uuid = post_uuid;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public String getDevice_name() {
                return device_name;
            }

            public String getDevice_id() {
                return device_id;
            }

            public String getPost_uuid() {
                return post_uuid;
            }

            public String getDevice_type() {
                return device_type;
            }
        }
    }
}
