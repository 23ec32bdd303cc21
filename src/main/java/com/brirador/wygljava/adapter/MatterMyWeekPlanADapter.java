package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * MatterMyWeekPlanADapter
 */
public class MatterMyWeekPlanADapter extends BaseAdapter {

}
