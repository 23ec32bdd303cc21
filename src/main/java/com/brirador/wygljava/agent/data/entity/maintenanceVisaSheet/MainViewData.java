package com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet;

import java.io.Serializable;
import java.util.List;
/**
 * MainViewData
 */
public class MainViewData implements Serializable {
	public String bean;
	public String entity;
	public String CompleteRate;
	public String OrigUnfinished;
	public int AllCount;

	public boolean isEmpty() {
		return false;
	}

	public List<Object> get(int p0) {
		return null;
	}
}
