package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * ListEquipMaintainAdapter
 */
public class ListEquipMaintainAdapter extends BaseAdapter {

}
