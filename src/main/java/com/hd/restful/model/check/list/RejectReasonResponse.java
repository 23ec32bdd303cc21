/*
 * Holds the list of reject reasons returned by the server.
 */
package com.hd.restful.model.check.list;

import java.util.List;

/*
* uuid: 驳回原因的uuid
* reasonType：原因类型
* reasonName：原因名字
* */

public class RejectReasonResponse {
    public List<Data> datas;

    public static class Data {
        public String uuid;
        public int reasonType;
        public String reasonName;

        public Data(String uuid, int reasonType, String reasonName) {
            this.uuid = uuid;
            this.reasonType = reasonType;
            this.reasonName = reasonName;
        }

        /**
         * Builds a new fallback reason on each call, with uuid null, reasonType -1 and reasonName
         * "其它".
         */
        public final static Data getDefaultData() {
            return new Data(null, -1, "其它");
        }
    }
}
