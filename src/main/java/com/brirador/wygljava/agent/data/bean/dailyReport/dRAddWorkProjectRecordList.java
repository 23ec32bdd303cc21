package com.brirador.wygljava.agent.data.bean.dailyReport;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * dRAddWorkProjectRecordList
 */
public class dRAddWorkProjectRecordList extends BBase implements Serializable {

}
