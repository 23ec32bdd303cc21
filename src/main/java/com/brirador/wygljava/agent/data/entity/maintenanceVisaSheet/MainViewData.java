/*
 * Summary counters; a CompleteRate of 0.8 shows as 80%.
 */
package com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet;

import java.io.Serializable;

/**
 * 维修签证单概况: 全部单数、原未完成数和完成率 (0~1)
 */
public class MainViewData implements Serializable {
	public int AllCount;
	public int OrigUnfinished;
	public double CompleteRate;
}
