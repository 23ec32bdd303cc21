/*
 * Holds one category of records for a matter entry: the category code and name, a count, the
 * newest record next to the full RecordList, and the read state. toString prints every field and
 * nests the text of LastRecord and RecordList.
 */
package com.brirador.wygljava.agent.data.entity.matter.matterList;

import java.util.ArrayList;

public class MatterDetailE {
    public int RecordType;//记录类别
    public String RecordTypeName;//记录类别名称

    public int RecordCount;//记录数及是否有其他记录标识字段

    public MatterDetailRecordE LastRecord;//最新一条跟进内容
    public ArrayList<MatterDetailRecordE> RecordList;//记录类别对应的事件列表

    public String TypeFlag;//业主类标识:A

    /**
     * Starts as an empty string, not null, so toString prints '' when it is never set.
     */
    public String stateDesc = "";

    public int UnReadCount;

    public boolean IsRead = false;//已读为true



    @Override
    public String toString() {
        return "MatterDetailE{" +
                "RecordType=" + RecordType +
                ", RecordTypeName='" + RecordTypeName + '\'' +
                ", RecordCount=" + RecordCount +
                ", LastRecord=" + LastRecord +
                ", RecordList=" + RecordList +
                ", TypeFlag='" + TypeFlag + '\'' +
                ", stateDesc='" + stateDesc + '\'' +
                ", UnReadCount=" + UnReadCount +
                ", IsRead=" + IsRead +
                '}';
    }
}
