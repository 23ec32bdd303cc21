package com.brirador.wygljava.agent.data.bean.dailyReport;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * dRAddWorkProjectRecord
 */
public class dRAddWorkProjectRecord extends BBase implements Serializable {

}
