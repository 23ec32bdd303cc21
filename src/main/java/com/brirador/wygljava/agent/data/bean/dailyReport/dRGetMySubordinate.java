package com.brirador.wygljava.agent.data.bean.dailyReport;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * dRGetMySubordinate
 */
public class dRGetMySubordinate extends BBase implements Serializable {

}
