package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * BMatterUpdateAndCreateWeekPlan
 */
public class BMatterUpdateAndCreateWeekPlan extends BBase implements Serializable {

}
