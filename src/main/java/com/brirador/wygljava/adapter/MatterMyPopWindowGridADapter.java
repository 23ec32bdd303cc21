package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * MatterMyPopWindowGridADapter
 */
public class MatterMyPopWindowGridADapter extends BaseAdapter {
	public String MatterMyPopWindowGridADapter;
	public String MatterMyWeekPlanADapter;
}
