// Stand-in for the Hyphenate chat SDK's EMPushConfig (not served by Maven Central): records which vendor pushes are enabled.
package com.hyphenate.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EMPushConfig {
    private final List<EMPushType> enabledPushTypes;

    private EMPushConfig(List<EMPushType> enabledPushTypes) {
        this.enabledPushTypes = enabledPushTypes;
    }

    public List<EMPushType> getEnabledPushTypes() {
        return enabledPushTypes;
    }

    public static class Builder {
        private final List<EMPushType> types = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * The ids and keys passed to these enable methods are dropped and only the type is
         * recorded; the SDK keeps them to register with each vendor.
         */
        public Builder enableMiPush(String appId, String appKey) {
            types.add(EMPushType.MIPUSH);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            types.add(EMPushType.OPPOPUSH);
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            types.add(EMPushType.MEIZUPUSH);
            return this;
        }

        public Builder enableHWPush() {
            types.add(EMPushType.HMSPUSH);
            return this;
        }

        public Builder enableVivoPush() {
            types.add(EMPushType.VIVOPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(new ArrayList<>(types));
        }
    }
}
