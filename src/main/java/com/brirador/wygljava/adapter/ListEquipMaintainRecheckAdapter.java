package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * ListEquipMaintainRecheckAdapter
 */
public class ListEquipMaintainRecheckAdapter extends BaseAdapter {

}
