/*
 * Reply listing guard posts, each Row holding its uuid, name and lane devices. Rows and Row fields
 * have only getters, so nothing in this class sets them. toString at each level nests the next, so
 * logging the reply prints every post and device.
 */
package com.hd.restful.model.permitthrough;

import java.util.List;

/**
 * The posts (gates) the guard may open, each with its car and foot lane devices.
 */
public class PostAddressResponse {
    /**
     * Stays null if the reply had none; toString then prints rows=null rather than failing.
     */
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        // Concatenation calls List.toString, which calls Row.toString for each element and so
        // prints the devices too.
        return "PostAddressResponse{rows=" + rows + '}';
    }

    public static class Row {
        private String uuid;
        private String postName;
        private List<PostDevices> patrolPostDevices;

        public String getUuid() {
            return uuid;
        }

        public String getPostName() {
            return postName;
        }

        public List<PostDevices> getPatrolPostDevices() {
            return patrolPostDevices;
        }

        @Override
        public String toString() {
            // Prints the list under the key devices, not patrolPostDevices, so log text and field
            // name differ.
            return "Row{uuid='" + uuid + "', postName='" + postName + "', devices=" + patrolPostDevices + '}';
        }

        /**
         * One lane device; deviceType is the lane type as a number in text.
         */
        public static class PostDevices {
            private String postUuid;
            private String deviceId;
            private String deviceName;
            /**
             * Compare or parse as text, e.g. Integer.parseInt("2") gives 2; a non-numeric value
             * throws NumberFormatException when parsed.
             */
            private String deviceType;

            public String getPostUuid() {
                return postUuid;
            }

            public void setPostUuid(String postUuid) {
                this.postUuid = postUuid;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            @Override
            public String toString() {
                // Leaves out postUuid; in a logged reply the enclosing Row line shows the post
                // through its uuid.
                return "PostDevices{deviceId='" + deviceId + "', deviceName='" + deviceName + "', deviceType='" + deviceType + "'}";
            }
        }
    }
}
