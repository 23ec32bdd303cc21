/*
 * Page of pass records: total sits beside the rows list. Each Row links a pass to its house, court
 * and unit, and carries the apply, pass and real pass times.
 */
package com.hd.restful.model.releasepass;

import java.util.List;

public class GetPassInfoListResponse {
    public int total;
    public List<Row> rows;

    public static class Row {
        public String passInfoUuid;
        public String uuid;
        public long passDate;
        public String houseUuid;
        public String passName;
        public String passPhone;
        public int passRecords;
        public long realPassTime;
        public String houseNum;
        public String courtName;
        public String unitName;
        public long applyTime;
    }
}
