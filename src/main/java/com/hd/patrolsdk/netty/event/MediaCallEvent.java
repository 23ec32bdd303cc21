/*
 * Bundles an SDP string, the peer it is addressed to and an IntercomTypeEnum into one event,
 * optionally with a FeedbackMessage that holds the server's result, reason code and message. The
 * sdp, target and type can be changed after construction through setters. The feedback is fixed at
 * construction because it has no setter.
 */
package com.hd.patrolsdk.netty.event;

import com.hd.patrolsdk.netty.constant.IntercomTypeEnum;

/**
 * 创建webrtc的sdp
 */
public class MediaCallEvent {
    private String sdp;
    private IntercomTypeEnum intercomTypeEnum;
    /**
     * Stays null when the three-argument constructor is used, so readers of getFeedbackMessage
     * must handle null.
     */
    private FeedbackMessage feedbackMessage;
    private String to;

    /**
     * Arguments come in the order sdp, target, type, which differs from the field order; swapping
     * the two String arguments still compiles, so call sites must keep this order.
     */
    public MediaCallEvent(String sdp, String to, IntercomTypeEnum intercomTypeEnum) {
        this.sdp = sdp;
        this.intercomTypeEnum = intercomTypeEnum;
        this.to = to;
    }

    public MediaCallEvent(String sdp, String to, IntercomTypeEnum intercomTypeEnum, FeedbackMessage feedbackMessage) {
        this.sdp = sdp;
        this.intercomTypeEnum = intercomTypeEnum;
        this.feedbackMessage = feedbackMessage;
        this.to = to;
    }

    public FeedbackMessage getFeedbackMessage() {
        return feedbackMessage;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public IntercomTypeEnum getIntercomTypeEnum() {
        return intercomTypeEnum;
    }

    public void setIntercomTypeEnum(IntercomTypeEnum intercomTypeEnum) {
        this.intercomTypeEnum = intercomTypeEnum;
    }

    @Override
    public String toString() {
        return "MediaCallEvent{" +
                "sdp='" + sdp + '\'' +
                ", intercomTypeEnum=" + intercomTypeEnum +
                ", feedbackMessage=" + feedbackMessage +
                ", to='" + to + '\'' +
                '}';
    }

    /**
     * Immutable holder of three server strings: each is set once in the constructor and only
     * getters are exposed.
     */
    public static class FeedbackMessage {

        private String serverResult;
        private String reasonCode;
        private String message;

        public FeedbackMessage(String serverResult, String reasonCode, String message) {
            this.serverResult = serverResult;
            this.reasonCode = reasonCode;
            this.message = message;
        }

        public String getReasonCode() {
            return reasonCode;
        }

        public String getMessage() {
            return message;
        }

        public String getServerResult() {
            return serverResult;
        }

        /**
         * Prints reasonCode first and serverResult last, which is not the constructor's argument
         * order.
         */
        @Override
        public String toString() {
            return "FeedbackMessage{" +
                    "reasonCode='" + reasonCode + '\'' +
                    ", message='" + message + '\'' +
                    ", serverResult='" + serverResult + '\'' +
                    '}';
        }
    }
}
