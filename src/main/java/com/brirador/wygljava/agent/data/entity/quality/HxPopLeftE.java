/*
 * One entry holding filter fields, a selection flag and a list of HxPopRightE children.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class HxPopLeftE implements Serializable {
	public String EndDate;
	public String HouseId;
	public int LeftItemId;
	public String MaterialIDs;
	public String StartDate;
	public String SurveyStatus;
	public boolean isSelect;
	public String name;
	public int picId;
	/**
	 * Starts empty, so it is never null on a new instance.
	 */
	public List<HxPopRightE> rightEs = new ArrayList<>();
}
