package com.brirador.wygljava.agent.data.bean.dailyReport;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * dRGetWorkProjectRecord
 */
public class dRGetWorkProjectRecord extends BBase implements Serializable {

}
